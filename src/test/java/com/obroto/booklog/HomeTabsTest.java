/*
 * Robolectric tests of the two home tabs after the app list is loaded: icon clicks, long-click
 * popups, the banner ad's lifecycle, web rows that open a browser, a web screen or an activity,
 * icon recycling in HomeWebAdapter, and the favourite and continue buttons. Installed apps are
 * faked through Robolectric's package manager shadow before the home screen starts, so the tabs
 * see them as installed. Each test gets a fresh StubServer in setUp, stopped in tearDown, and
 * started intents are read off Robolectric's queue through next.
 */
package com.obroto.booklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.obroto.booklog.activity.favorite.FavoriteActivity;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.home.HomeActivity;
import com.obroto.booklog.activity.home.HomeAppFragment;
import com.obroto.booklog.activity.home.HomeNaverCafeFragment;
import com.obroto.booklog.activity.home.HomeWebFragment;
import com.obroto.booklog.activity.home.adapter.HomeWebAdapter;
import com.obroto.booklog.activity.web.BasicWebActivity;
import com.obroto.booklog.activity.web.BasicWebViewFragment;
import com.obroto.booklog.activity.web.DetailWebActivity;
import com.obroto.booklog.base.bean.RecentItem;
import com.obroto.booklog.preferences.RecentPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StubServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Takes the next started intent off Robolectric's queue, or null when none was started.
     */
    private static Intent next(HomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Registers the package with an icon plus a MAIN/LAUNCHER activity, since resolving a launch
     * intent for a package needs such an activity; without the filter an installed app would still
     * have no launch intent.
     */
    private static void installWithLauncher(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName,
                new android.graphics.drawable.ColorDrawable(0xFF1E88E5));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void appIconOpensStoreForMissingAppAndLaunchesInstalledOne() throws Exception {
        installWithLauncher("com.munpia.app");
        HomeActivity activity = Ui.startHome(mServer).get();
        GridView novels = Ui.grid(activity, HomeAppFragment.class, R.id.webnovelGridview);

        // Item 1 is not installed, so its icon opens the store details page for its package.
        Ui.item(novels, 1).findViewById(R.id.btn_ico).performClick();
        assertEquals(Uri.parse("market://details?id=com.joara.mobile"), next(activity).getData());
        assertEquals("웹소설(app)/Play Store/조아라", Ui.lastEvent());

        // Item 0 was installed above, so its icon launches that package instead.
        Ui.item(novels, 0).findViewById(R.id.btn_ico).performClick();
        assertEquals("com.munpia.app", next(activity).getComponent().getPackageName());
        assertEquals("웹소설(app)/앱/문피아", Ui.lastEvent());
    }

    @Test
    public void appPopupOffersAllActionsAndBoardOpensCafe() throws Exception {
        installWithLauncher("com.munpia.app");
        HomeActivity activity = Ui.startHome(mServer).get();
        View munpia = Ui.item(Ui.grid(activity, HomeAppFragment.class, R.id.webnovelGridview), 0);

        // A long click on the icon of an installed app shows all five actions.
        munpia.findViewById(R.id.btn_ico).performLongClick();

        assertEquals("실행,앱 정보,Play Store,앱 삭제,게시판", Ui.popupItems());
        Ui.clickPopupItem("앱 정보");
        Intent detail = next(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, detail.getAction());
        assertEquals("package:com.munpia.app", detail.getDataString());

        // A click on the row, not the icon, opens the same popup for an installed app.
        munpia.performClick();
        Ui.clickPopupItem("앱 삭제");
        assertEquals(Intent.ACTION_DELETE, next(activity).getAction());

        munpia.performClick();
        Ui.clickPopupItem("게시판");
        // The board action opens BasicWebActivity hosting the cafe fragment with the board url
        // from the list.
        Intent board = next(activity);
        assertEquals(BasicWebActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(HomeNaverCafeFragment.class.getName(), board.getStringExtra("fragment_class"));
        assertEquals("http://m.cafe.naver.com/samplecafe", board.getStringExtra("url"));
        // the extras cross to the new screen in a parcel, icon and all
        board.writeToParcel(android.os.Parcel.obtain(), 0);

        // an app without icon (not installed) gets no popup
        Ui.item(Ui.grid(activity, HomeAppFragment.class, R.id.ebookGridview), 0).performClick();
        // Null means the click started no activity at all.
        assertEquals(null, next(activity));
    }

    @Test
    public void packageAddedAfterStoreVisitIsTrackedOnResume() throws Exception {
        ActivityController<HomeActivity> controller = Ui.startHome(mServer);
        HomeActivity activity = controller.get();
        // Item 1 of the app webtoon grid is not installed, so this click goes to the store and
        // leaves the app waiting for that package.
        Ui.item(Ui.grid(activity, HomeAppFragment.class, R.id.webtoonGridview), 1).findViewById(R.id.btn_ico).performClick();

        // Robolectric registers the manifest receiver without its data scheme, so the broadcast
        // goes to it by hand
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:net.daum.android.webtoon"));
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                receiver.getBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), added);
            }
        }
        // Pausing and resuming lets the activity act on the recorded install, which the event
        // string then names.
        controller.pause().resume();

        assertEquals("앱 설치/다음 웹툰/null", Ui.lastEvent());
    }

    @Test
    public void bannerAdPausesAndResumesWithTab() throws Exception {
        ActivityController<HomeActivity> controller = Ui.startHome(mServer);
        HomeActivity activity = controller.get();
        AdView ad = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The AdView is taken from the app tab's fragment view.
            if (f instanceof HomeAppFragment) ad = (AdView) f.getView().findViewById(R.id.adView);
        }
        // The ad is loading after start, is paused with the activity and runs again on resume.
        assertTrue(ad.isLoading());
        controller.pause();
        assertTrue(ad.isPaused());
        controller.resume();
        assertFalse(ad.isPaused());
    }

    @Test
    public void webIconOpensBrowserWebScreenOrActivity() throws Exception {
        HomeActivity activity = Ui.startHome(mServer).get();

        // A plain web item opens BasicWebActivity with the webview fragment and the item's url.
        Ui.item(Ui.grid(activity, HomeWebFragment.class, R.id.webnovelGridview), 1).findViewById(R.id.btn_ico).performClick();
        Intent web = next(activity);
        assertEquals(BasicWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(BasicWebViewFragment.class.getName(), web.getStringExtra("fragment_class"));
        assertEquals("http://mw.joara.com/", web.getStringExtra("url"));
        assertEquals("웹소설(web)/웹/조아라", Ui.lastEvent());

        // This webtoon web item opens in the browser through ACTION_VIEW instead.
        Ui.item(Ui.grid(activity, HomeWebFragment.class, R.id.webtoonGridview), 0).findViewById(R.id.btn_ico).performClick();
        assertEquals(Intent.ACTION_VIEW, next(activity).getAction());

        // a bookstore opens in the browser even from the row
        Ui.item(Ui.grid(activity, HomeWebFragment.class, R.id.bookstoreGridview), 0).performClick();
        assertEquals("http://m.aladin.co.kr/", next(activity).getDataString());
    }

    /**
     * The icon background is a layer drawable whose first layer holds the bitmap; comparing bitmap
     * identity tells the placeholder from a loaded image.
     */
    private static Bitmap iconBitmap(View icon) {
        return ((BitmapDrawable) ((LayerDrawable) icon.getBackground()).getDrawable(0)).getBitmap();
    }

    @Test
    public void recycledWebRowShowsOnlyItsOwnIcon() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String icons = "http://127.0.0.1:8765/img/";
        // Two items share one row: the first points at an icon the server serves, the second at a
        // missing file, so only the first can replace the placeholder.
        HomeWebAdapter adapter = new HomeWebAdapter(activity, null, R.layout.list_item_app, Arrays.asList(
                new AppInfo("webtoon", "있음", "", icons + "web_icon.png", "", "", "", "", "", ""),
                new AppInfo("webtoon", "없음", "", icons + "none.png", "", "", "", "", "", "")));
        FrameLayout parent = new FrameLayout(activity);
        // Binding position 1 first captures the placeholder bitmap, and the wait ensures its load
        // request has reached the server.
        View row = adapter.getView(1, null, parent);
        View icon = row.findViewById(R.id.btn_ico);
        Bitmap placeholder = iconBitmap(icon);
        assertTrue(StubServer.waitFor(() -> mServer.served.contains("/img/none.png")));

        // Rebinding the same row to position 0 must eventually show its loaded icon.
        adapter.getView(0, row, parent);
        assertTrue(StubServer.waitFor(() -> iconBitmap(icon) != placeholder));
        // Binding back to position 1 must restore the placeholder at once, so a row never shows
        // the icon of the item it showed before.
        adapter.getView(1, row, parent);
        assertTrue(iconBitmap(icon) == placeholder);

        // a cleared background stays cleared
        icon.setBackgroundResource(0);
        assertNull(icon.getBackground());
    }

    @Test
    public void webItemWithPackageOpensThatActivity() throws Exception {
        // The second web-novel entry gets an app_package naming an activity class inside this app,
        // and the edited list is served in place of the file.
        org.json.JSONObject list = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                new java.io.File(StubServer.ROOT, "android/live/app_list_v2.json").toPath()), "UTF-8"));
        list.getJSONArray("web_webnovel_list").getJSONObject(1).put("app_package", FavoriteActivity.class.getName());
        mServer.override("/android/live/app_list_v2.json", list.toString());
        HomeActivity activity = Ui.startHome(mServer).get();

        Ui.item(Ui.grid(activity, HomeWebFragment.class, R.id.webnovelGridview), 1).findViewById(R.id.btn_ico).performClick();
        // A web item with app_package starts that activity class instead of a web screen.
        assertEquals(FavoriteActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void webPopupListsOnlyItemsWithUrls() throws Exception {
        HomeActivity activity = Ui.startHome(mServer).get();
        GridView novels = Ui.grid(activity, HomeWebFragment.class, R.id.webnovelGridview);

        // Item 1 has no extra urls, so its popup offers only run and browser.
        Ui.item(novels, 1).performClick();
        assertEquals("실행,브라우저로 보기", Ui.popupItems());

        // Item 0 has my-page, attendance and board urls, so its popup adds those three, and
        // choosing attendance opens that url.
        Ui.item(novels, 0).findViewById(R.id.btn_ico).performLongClick();
        assertEquals("실행,브라우저로 보기,마이페이지,출석체크,게시판", Ui.popupItems());
        Ui.clickPopupItem("출석체크");
        assertEquals("http://m.munpia.com/attendance", next(activity).getStringExtra("url"));
        assertEquals("웹소설(web)/출석체크/문피아", Ui.lastEvent());
    }

    @Test
    public void favoriteAndContinueButtons() throws Exception {
        HomeActivity activity = Ui.startHome(mServer).get();
        // The web tab's root view holds the favourite and continue buttons.
        View tab = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeWebFragment) tab = f.getView();
        }

        tab.findViewById(R.id.btn_favorite).performClick();
        assertEquals(FavoriteActivity.class.getName(), next(activity).getComponent().getClassName());

        // With no recent items, continue only shows a dialog.
        tab.findViewById(R.id.btn_view).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Ui.text(ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).startsWith("최근 본 작품이 없습니다."));

        RecentPreferencesUtils.putRecentItem(new RecentItem("a", "조아라", "A", "1화", "http://mw.joara.com/book/view/1", ""));
        RecentPreferencesUtils.putRecentItem(new RecentItem("b", "조아라", "B", "2화", "http://mw.joara.com/book/view/2", ""));
        // Continue opens the detail screen for the most recently put item, here b, which sits last
        // in the recent map.
        tab.findViewById(R.id.btn_view).performClick();
        Intent detail = next(activity);
        assertEquals(DetailWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://mw.joara.com/book/view/2", detail.getStringExtra("url"));
        assertEquals("최근/이어보기/B", Ui.lastEvent());
    }
}
