/*
 * Robolectric tests that call the helper classes directly, with no screen flow: app-list parsing
 * from the stub server's JSON file, the image disk-cache limit, recent and zzim storage order,
 * cache url and site rules, folder pruning, date and size arithmetic, the script builders and the
 * WebFile HTTP fetcher. Most tests build their input in memory or on disk and assert on return
 * values. Only the WebFile test starts a StubServer, stopping it in a finally block, and the
 * disk-cache test talks to no server at all even though its keys are local urls.
 */
package com.obroto.booklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.home.AppInfoManager;
import com.obroto.booklog.app.CacheUtils;
import com.obroto.booklog.base.bean.RecentItem;
import com.obroto.booklog.base.webview.javascript.AbstractJsManager;
import com.obroto.booklog.base.webview.javascript.DefaultJsManager;
import com.obroto.booklog.common.util.CommonUtil;
import com.obroto.booklog.common.util.DateUtils;
import com.obroto.booklog.common.util.ImageLoaderUtils;
import com.obroto.booklog.common.util.SizeUtil;
import com.obroto.booklog.common.util.WebFile;
import com.obroto.booklog.preferences.AppListPreferences;
import com.obroto.booklog.preferences.CachePreferencesUtils;
import com.obroto.booklog.preferences.RecentPreferencesUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void appListRulesSkipHiddenAndMissingAppsAndMatchWholeUrls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The app list is read from the stub server's file tree on disk rather than over HTTP, so
        // it can be edited before parsing.
        JSONObject list = new JSONObject(new String(Files.readAllBytes(
                new File(StubServer.ROOT, "android/live/app_list_v2.json").toPath()), "UTF-8"));
        // Removing present_url from the second web-novel entry checks the default that getList
        // uses when that key is absent.
        list.getJSONArray("web_webnovel_list").getJSONObject(1).remove(AppInfo.PRESENT_URL);

        // 북팔 is not installed and has not_exist_show "0"; 조아라 is not installed but shown
        ArrayList<AppInfo> apps = AppInfoManager.getList(activity, list, "app_webnovel_list");
        assertEquals(2, apps.size());
        // The second app, shown though not installed, gets no icon.
        assertNull(apps.get(1).mIcon);

        // the hidden web entry is skipped; a missing present_url reads as ""
        ArrayList<AppInfo> novels = AppInfoManager.getList(activity, list, "web_webnovel_list");
        assertEquals(2, novels.size());
        assertEquals("", novels.get(1).mPresentUrl);

        // Asking for the web_comic_list key with this file makes getList throw JSONException
        // rather than return a partial list.
        try {
            AppInfoManager.getList(activity, list, "web_comic_list");
            fail();
        } catch (JSONException expected) {
        }

        assertEquals("레진코믹스", Ui.appInfo("http://m.lezhin.com/comic/a/1").mLabel);
        // A url that only contains a known site's address in its query string matches nothing, so
        // matching goes by the url itself and not by a substring anywhere in it.
        assertNull(Ui.appInfo("http://evil.example/?u=http://m.lezhin.com/"));

        // a stored list that can't be read matches nothing
        list.remove("web_bookstore_list");
        AppListPreferences.setAppList(list.toString());
        assertNull(new AppInfoManager(activity).getAppInfo("http://m.lezhin.com/comic/a/1"));
    }

    @Test
    public void imageDiskCacheStaysUnderTenMegabytes() throws Exception {
        // ImageLoader ignores init once its singleton is configured, so it is destroyed first to
        // let initImageLoader apply its own configuration.
        ImageLoader.getInstance().destroy();
        ImageLoaderUtils.initImageLoader(RuntimeEnvironment.getApplication());
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // Two 6 MB entries make 12 MB, above the 10 MB limit, so the directory can only get back
        // under it by dropping at least one entry; waitFor polls because the trimming need not
        // happen inside save.
        for (String name : new String[] {"a", "b"}) {
            cache.save("http://127.0.0.1:8765/img/" + name, new ByteArrayInputStream(new byte[6 * 1024 * 1024]), null);
        }
        assertTrue(StubServer.waitFor(() -> FileUtils.sizeOfDirectory(cache.getDirectory()) <= 10 * 1024 * 1024));
    }

    @Test
    public void recentItemsKeepLatestLastAndReplaceById() {
        RecentPreferencesUtils.putRecentItem(new RecentItem("a", "s", "A", "1화", "u1", ""));
        RecentPreferencesUtils.putRecentItem(new RecentItem("b", "s", "B", "1화", "u2", ""));
        // Putting id a again replaces its entry and moves it to the end, so the keys read [b, a]
        // and a's subject is the newer 2화.
        RecentPreferencesUtils.putRecentItem(new RecentItem("a", "s", "A", "2화", "u1", ""));
        assertEquals("[b, a]", RecentPreferencesUtils.getRecentItemList().keySet().toString());
        assertEquals("2화", RecentPreferencesUtils.getRecentItemList().get("a").getmSubject());

        // Removal matches on id alone, since every other field of this item is blank.
        RecentPreferencesUtils.removeRecentItem(new RecentItem("b", "", "", "", "", ""));
        assertEquals("[a]", RecentPreferencesUtils.getRecentItemList().keySet().toString());

        // a zzim copy is refreshed only when it exists
        RecentPreferencesUtils.upadteZzimItem(new RecentItem("a", "s", "A", "3화", "u1", ""));
        assertTrue(RecentPreferencesUtils.getZzimItemList().isEmpty());
    }

    @Test
    public void cacheUrlRules() {
        // A query string after the extension is still accepted, but a fragment is not, for content
        // and image checks alike.
        assertTrue(CachePreferencesUtils.checkContentCache("http://x/a.css"));
        assertTrue(CachePreferencesUtils.checkContentCache("http://x/a.js?v=3"));
        assertFalse(CachePreferencesUtils.checkContentCache("http://x/a.css#top"));
        assertTrue(CachePreferencesUtils.checkImageCache("http://x/a.png?v=2"));
        assertFalse(CachePreferencesUtils.checkImageCache("http://x/a.png#top"));
        // The image check accepts image extensions only, so a stylesheet url fails it.
        assertFalse(CachePreferencesUtils.checkImageCache("http://x/a.css"));

        String joara = "http://mw.joara.com/book/1";
        // The JOARA site flag is off by default, so even an image url on that site is not cached
        // until setSiteCache turns it on.
        assertFalse(CachePreferencesUtils.checkCache(joara, "http://x/a.jpg"));
        CachePreferencesUtils.setSiteCache(CachePreferencesUtils.JOARA, true);
        assertTrue(CachePreferencesUtils.checkCache(joara, "http://x/a.jpg"));
        // With the flag on, an .ico url is still rejected, and a page from a different site is not
        // covered by the JOARA flag.
        assertFalse(CachePreferencesUtils.checkCache(joara, "http://x/a.ico"));
        assertFalse(CachePreferencesUtils.checkCache("http://m.munpia.com/", "http://x/a.jpg"));
        CachePreferencesUtils.setSiteCache(CachePreferencesUtils.JOARA, false);
        assertFalse(CachePreferencesUtils.getSiteCache(CachePreferencesUtils.JOARA));
    }

    @Test
    public void cacheFolderPruningDeletesOnlyOldFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prune");
        File sub = new File(dir, "sub");
        sub.mkdirs();
        // Three days back, which is past the two-day age passed to clearCacheFolder below.
        long old = System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000;
        File oldFile = new File(sub, "old");
        Files.write(oldFile.toPath(), new byte[] {1});
        oldFile.setLastModified(old);
        // The sub folder is aged too, yet the call returns 1, so only the old file is counted.
        sub.setLastModified(old);
        File newFile = new File(dir, "new");
        Files.write(newFile.toPath(), new byte[] {1});

        // deleting the old file makes its folder new again
        assertEquals(1, CacheUtils.clearCacheFolder(dir, 2));
        assertFalse(oldFile.exists());
        assertTrue(newFile.exists());
        // A folder that does not exist yields 0 deletions instead of an error.
        assertEquals(0, CacheUtils.clearCacheFolder(new File(dir, "missing"), 0));
    }

    @Test
    public void dateAndSizeHelpers() {
        long day = 24L * 60 * 60 * 1000;
        // 1.5 days ago counts as 1, so getTodayCount counts whole elapsed days and drops the half
        // day.
        assertEquals(1, DateUtils.getTodayCount(new Date(System.currentTimeMillis() - day - day / 2)));
        // 1.25 days ahead gives 2, so getRemainDay rounds any part day up.
        assertEquals(2, DateUtils.getRemainDay(new Date(System.currentTimeMillis() + day + day / 4)));
        // 90 minutes ahead reads as one hour, so the leftover 30 minutes are dropped; 3 days and 5
        // hours reads as days only.
        assertEquals("1시간", DateUtils.getRemainTime(System.currentTimeMillis() + 90 * 60 * 1000));
        assertEquals("3일", DateUtils.getRemainTime(System.currentTimeMillis() + 3 * day + 5 * 60 * 60 * 1000));
        // isGraterThan is true for 30 days ago against 25 and false for 20 days ago, so it tests
        // whether the time is more than that many days old.
        assertTrue(DateUtils.isGraterThan(System.currentTimeMillis() - 30 * day, 25));
        assertFalse(DateUtils.isGraterThan(System.currentTimeMillis() - 20 * day, 25));
        String text = DateUtils.toString(new Date());
        // Formatting, parsing and formatting again gives the same text, so toDate reads the exact
        // format toString writes.
        assertEquals(text, DateUtils.toString(DateUtils.toDate(text)));

        // dpToPx multiplies by the density and rounds, so 10 dp is Math.round of ten times getDpi.
        assertEquals(Math.round(10 * SizeUtil.getDpi()), SizeUtil.dpToPx(10));
        assertEquals(20, CommonUtil.getAppVersion(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void jsManagersWrapSiteScripts() {
        // A page under a matched site gets its script wrapped in a javascript: url that runs it
        // once in an anonymous function; the bare host with no path gets an empty string.
        assertEquals("javascript:void((function(){ $('#push_navi').hide(); })())",
                DefaultJsManager.getScript("http://m.munpia.com/novel"));
        assertEquals("", DefaultJsManager.getScript("http://m.munpia.com"));
        // The function script also carries a viewport setting built from the given width together
        // with the device density.
        assertTrue(AbstractJsManager.getFunctionScript("run();", "device-width")
                .contains("width=device-width,target-densityDpi=device-dpi"));
    }

    @Test
    public void webFileFetchesBodyTypeAndErrors() throws Exception {
        StubServer server = new StubServer();
        try {
            // override makes the stub server answer this path with the given body.
            server.override("/css/site.css", "body{}");
            WebFile css = new WebFile("http://127.0.0.1:8765/css/site.css");
            assertEquals(200, css.getResponseCode());
            assertEquals("text/css", css.getMIMEType());
            // The charset and the encoding come back as separate values and differ here, so
            // callers must pick the one they need.
            assertEquals("euc-kr", css.getCharset());
            assertEquals("utf-8", css.getEncoding());
            assertEquals("body{}", IOUtils.toString(css.getContent(), "UTF-8"));

            WebFile missing = new WebFile("http://127.0.0.1:8765/none");
            // A 404 still has a readable body through getContent, so error pages are not turned
            // into exceptions.
            assertEquals(404, missing.getResponseCode());
            assertEquals("not found", IOUtils.toString(missing.getContent(), "UTF-8"));
            // no Content-Type header, then an empty body
            assertNull(missing.getEncoding());
            server.override("/empty.css", "");
            assertEquals("", IOUtils.toString(new WebFile("http://127.0.0.1:8765/empty.css").getContent(), "UTF-8"));
            try {
                // A file: url is refused at construction with IllegalArgumentException.
                new WebFile("file:///etc/hosts");
                fail();
            } catch (IllegalArgumentException expected) {
            }
        } finally {
            server.stop();
        }
    }
}
