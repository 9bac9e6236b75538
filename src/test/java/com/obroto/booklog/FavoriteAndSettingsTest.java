/*
 * Robolectric tests that drive the favourites screen, the home menu and the settings screen
 * through real clicks, then check the intents started, the dialogs shown, the stored preferences
 * and the cache files left on disk. Each activity is built with setup(), which runs create, start
 * and resume, so its views and adapters are filled before any click. Recent and zzim items are
 * stored through RecentPreferencesUtils before the favourites activity is built, so its lists
 * already hold them. Tests that start the home screen create a StubServer first and stop it in a
 * finally block, so a failing assertion still shuts it down.
 */
package com.obroto.booklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.obroto.booklog.activity.DefaultActivity;
import com.obroto.booklog.activity.favorite.FavoriteActivity;
import com.obroto.booklog.activity.fragment.SettingFragment;
import com.obroto.booklog.activity.home.HomeActivity;
import com.obroto.booklog.activity.web.DetailWebActivity;
import com.obroto.booklog.base.bean.RecentItem;
import com.obroto.booklog.common.util.FileLoaderUtils;
import com.obroto.booklog.preferences.RecentPreferencesUtils;
import com.obroto.booklog.preferences.SettingPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAndSettingsTest {

    /**
     * Prefix for the detail urls; each stored item appends its own number, so item n2's url ends
     * in 2 and can be compared with the url extra of the started detail intent.
     */
    private static final String NAVER = "http://m.comic.naver.com/webtoon/detail?titleId=";

    @Test
    public void favoritesListRecentAndZzimAndTheirPopups() {
        Ui.appInfo(NAVER);
        RecentItem first = new RecentItem("n1", "네이버 웹툰", "첫 작품", "3화", NAVER + "1", "");
        RecentPreferencesUtils.putRecentItem(first);
        // The two recent items go into the recent map and the third item only into the zzim map,
        // so the two lists start with different contents.
        RecentPreferencesUtils.putRecentItem(new RecentItem("n2", "네이버 웹툰", "둘째 작품", "5화", NAVER + "2", ""));
        RecentPreferencesUtils.putZzimItem(new RecentItem("n3", "네이버 웹툰", "찜한 작품", "1화", NAVER + "3", ""));
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView recent = (ListView) activity.findViewById(R.id.list_recent);
        ListView zzim = (ListView) activity.findViewById(R.id.list_zzim);
        // Two recent items were stored, so the recent list shows two rows, while the zzim list's
        // single row is the separately stored item.
        assertEquals(2, recent.getCount());
        assertEquals("찜한 작품", Ui.text(zzim.getChildAt(0).findViewById(R.id.txt_title)));

        // Row index 1 is the second stored item, so the detail screen it starts must carry that
        // item's url, and the event string must name that item's title.
        recent.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(NAVER + "2", detail.getStringExtra("url"));
        assertEquals("최근/클릭/둘째 작품", Ui.lastEvent());

        // The overflow icon is clicked again before each popup action, so a popup is open for
        // every choice.
        recent.getChildAt(0).findViewById(R.id.img_moreover).performClick();
        Ui.clickPopupItem("찜 추가");
        // Adding to zzim stores the recent item in the zzim map under its id key.
        assertTrue(RecentPreferencesUtils.getZzimItemList().containsKey("n1"));
        recent.getChildAt(0).findViewById(R.id.img_moreover).performClick();
        Ui.clickPopupItem("브라우저로 보기");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        recent.getChildAt(0).findViewById(R.id.img_moreover).performClick();
        Ui.clickPopupItem("삭제");
        // Deleting removes the item from the stored recent map and also from the live adapter, so
        // the count drops from 2 to 1 without rebuilding the activity.
        assertFalse(RecentPreferencesUtils.getRecentItemList().containsKey("n1"));
        assertEquals(1, recent.getAdapter().getCount());

        zzim.getChildAt(0).findViewById(R.id.img_moreover).performClick();
        // The zzim popup offers only the browser and delete actions; the add entry of the recent
        // popup is absent.
        assertEquals("브라우저로 보기,삭제", Ui.popupItems());
        Ui.clickPopupItem("삭제");
        assertFalse(RecentPreferencesUtils.getZzimItemList().containsKey("n3"));
    }

    @Test
    public void menuOpensSettingsWithTitleAndSearchIsInDevelopment() throws Exception {
        StubServer server = new StubServer();
        try {
            HomeActivity home = Ui.startHome(server).get();
            // A PopupMenu with no anchor supplies a real Menu that onCreateOptionsMenu can inflate
            // into, so menu items can be looked up by id and passed to onOptionsItemSelected.
            PopupMenu menu = new PopupMenu(home, null);
            home.onCreateOptionsMenu(menu.getMenu());

            // Search starts no screen; it only shows an alert dialog whose message is checked.
            home.onOptionsItemSelected(menu.getMenu().findItem(R.id.action_search));
            assertEquals("검색기능을 개발중입니다~ ^^",
                    Ui.text(ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)));

            MenuItem setting = menu.getMenu().findItem(R.id.action_setting);
            // The settings item starts DefaultActivity and names the fragment to host through the
            // fragment_class extra.
            home.onOptionsItemSelected(setting);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(DefaultActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(SettingFragment.class.getName(), intent.getStringExtra("fragment_class"));

            // Building DefaultActivity from the very intent the menu started shows that those
            // extras alone produce the settings fragment with its toolbar title and version text.
            DefaultActivity settings = Robolectric.buildActivity(DefaultActivity.class, intent).setup().get();
            assertEquals("설정", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle());
            assertEquals("2.0", Ui.text(settings.findViewById(R.id.textview_version)));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the settings screen directly with a title extra and the fragment class extra, so
     * settings tests need no stub server.
     */
    private static DefaultActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultActivity.class);
        intent.putExtra("title", "설정");
        intent.putExtra("fragment_class", SettingFragment.class.getName());
        return Robolectric.buildActivity(DefaultActivity.class, intent).setup().get();
    }

    @Test
    public void settingButtonsOpenTheirScreens() {
        DefaultActivity settings = openSettings();

        settings.findViewById(R.id.btn_app_version).performClick();
        // getNextStartedActivity takes started intents off a queue in order, so each assertion
        // reads the intent from the click just before it.
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.obroto.booklog", details.getDataString());
        // The event string for the version button ends in null, since that button passes no item
        // label.
        assertEquals("설정/버전 정보/null", Ui.lastEvent());

        settings.findViewById(R.id.btn_playstore).performClick();
        assertEquals("market://details?id=com.obroto.booklog", shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.btn_email_ad).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals("mailto:developer@app.example", mail.getDataString());
        assertEquals("북로그 - 광고 문의", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        settings.findViewById(R.id.btn_joara_132).performClick();
        assertEquals("https://files.example/app/com.joara.mobile-1.3.2.apk", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.btn_joara_old).performClick();
        assertEquals("https://files.example/app/base.Joara.apk", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void clearCacheAndCacheCheckbox() throws Exception {
        DefaultActivity settings = openSettings();
        // One file goes into the FileLoaderUtils cache directory for the checkbox part, and one
        // minute-old file goes into the app cache directory for the clear button.
        File cached = new File(FileLoaderUtils.getCacheDirectory(), "a.css");
        Files.write(cached.toPath(), new byte[] {1});
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp");
        Files.write(old.toPath(), new byte[] {1});
        old.setLastModified(System.currentTimeMillis() - 60000);

        // Clearing removes the minute-old file from the app cache directory and reports the result
        // in an alert dialog.
        settings.findViewById(R.id.btn_clear_cache).performClick();
        assertFalse(old.exists());
        assertEquals("캐쉬 및 쿠키가 삭제되었습니다.",
                Ui.text(ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)));

        CheckBox cache = (CheckBox) settings.findViewById(R.id.checkbox_booklog_cache);
        // The cache checkbox starts unchecked, and the first click turns the stored preference on.
        assertFalse(cache.isChecked());
        cache.performClick();
        assertTrue(SettingPreferencesUtils.getBooklogCache());
        // The cached file is aged by a minute just before unchecking; after the second click the
        // preference is off and that file is gone.
        cached.setLastModified(System.currentTimeMillis() - 60000);
        cache.performClick();
        assertFalse(SettingPreferencesUtils.getBooklogCache());
        assertFalse(cached.exists());
    }

    @Test
    public void backClosesHomeAndClosingPrunesOldCaches() throws Exception {
        StubServer server = new StubServer();
        try {
            ActivityController<HomeActivity> controller = Ui.startHome(server);
            File stale = new File(FileLoaderUtils.getCacheDirectory2(), "stale.png");
            Files.write(stale.toPath(), new byte[] {1});
            // The stale file is dated three days back, while the fresh file keeps its write time,
            // so the two fall on opposite sides of the pruning age.
            stale.setLastModified(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
            File fresh = new File(FileLoaderUtils.getCacheDirectory2(), "fresh.png");
            Files.write(fresh.toPath(), new byte[] {1});

            // Back on the home screen finishes the activity instead of staying on it.
            controller.get().onBackPressed();
            assertTrue(controller.get().isFinishing());
            // Driving the controller through pause, stop and destroy runs the close-time pruning,
            // after which the three-day-old file is gone and the just-written one remains.
            controller.pause().stop().destroy();
            assertFalse(stale.exists());
            assertTrue(fresh.exists());
        } finally {
            server.stop();
        }
    }
}
