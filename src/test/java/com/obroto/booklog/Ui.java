package com.obroto.booklog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.home.AppInfoManager;
import com.obroto.booklog.activity.home.HomeActivity;
import com.obroto.booklog.activity.home.HomeWebFragment;
import com.obroto.booklog.preferences.AppListPreferences;
import com.obroto.booklog.preferences.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * What the tests read off the screen: popup items, the events tracked.
 */
public class Ui {

    /**
     * Starts the launcher against the stand-in server with the notice already seen, and waits
     * until the app list came and the tabs refilled.
     */
    public static ActivityController<HomeActivity> startHome(StubServer server) {
        PreferencesUtils.putInt("INFO_VERSION", 20);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        if (!StubServer.waitFor(() -> server.served.contains("/android/live/app_list_v2.json")
                && grid(activity, HomeWebFragment.class, R.id.webnovelGridview).getCount() > 0)) {
            throw new AssertionError("the app list did not arrive");
        }
        return controller;
    }

    /** The app's entry for url, from the stand-in server's list as the app stores it. */
    public static AppInfo appInfo(String url) {
        try {
            AppListPreferences.setAppList(new String(Files.readAllBytes(
                    new File(StubServer.ROOT, "android/live/app_list_v2.json").toPath()), "UTF-8"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return AppInfoManager.getInstance(RuntimeEnvironment.getApplication()).getAppInfo(url);
    }

    /** Starts activityClass hosting fragmentClass on url, as ActivityUtils starts the web screens. */
    public static <T extends Activity> ActivityController<T> startWeb(Class<T> activityClass, Class<?> fragmentClass,
            String url, AppInfo appInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        intent.putExtra("title", "");
        intent.putExtra("fragment_class", fragmentClass.getName());
        intent.putExtra("url", url);
        intent.putExtra(AppInfo.class.getSimpleName(), appInfo);
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /** A grid of the tab fragment of class tab. */
    public static GridView grid(HomeActivity activity, Class<?> tab, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return (GridView) fragment.getView().findViewById(id);
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The item view the grid shows at position. */
    public static View item(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (item == null) throw new AssertionError("grid shows " + grid.getChildCount() + " items");
        return item;
    }

    /** Clicks the item titled title in the popup menu shown last. */
    public static void clickPopupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title + " in " + popupItems());
    }

    /** The titles of the popup menu shown last, comma separated. */
    public static String popupItems() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.append(i == 0 ? "" : ",").append(list.getAdapter().getItem(i));
        }
        return items.toString();
    }

    /** The first view of type under view, itself included. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }


    /** The last event tracked, as "category/action/label". */
    public static String lastEvent() {
        Tracker tracker = AppApplication.getInstance().getTracker(AppApplication.TrackerName.APP_TRACKER);
        Map<String, String> hit = tracker.getSent().get(tracker.getSent().size() - 1);
        return hit.get("category") + "/" + hit.get("action") + "/" + hit.get("label");
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
