/*
 * Opens BasicWebActivity with a web fragment through Ui.startWeb, then drives it with button
 * clicks, back presses and direct calls on its WebViewClient, DownloadListener and refresh
 * listener. Results are read from ShadowWebView: the last loaded URL, which also records injected
 * javascript: URLs, reload and goBack counts, and started activities. The cache test adds a
 * StubServer so that the client's intercepted requests have something to fetch, and then stops it
 * to show the cached answers.
 */
package com.obroto.booklog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.home.HomeNaverCafeFragment;
import com.obroto.booklog.activity.web.BasicWebActivity;
import com.obroto.booklog.activity.web.BasicWebViewFragment;
import com.obroto.booklog.activity.web.DetailWebActivity;
import com.obroto.booklog.base.webview.javascript.NaverCafeJsManager;
import com.obroto.booklog.preferences.SettingPreferencesUtils;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    /**
     * The start URL of most tests and the prefix of the links they feed in.
     */
    private static final String MUNPIA = "http://m.munpia.com/";

    /**
     * The AppInfo is looked up by the same URL from the stored app list, so the screen gets that
     * site's entry.
     */
    private static ActivityController<BasicWebActivity> open(String url) {
        return Ui.startWeb(BasicWebActivity.class, BasicWebViewFragment.class, url, Ui.appInfo(url));
    }

    private static WebView webView(BasicWebActivity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    /**
     * Script injections arrive as javascript: URLs, so they show up here too.
     */
    private static String lastUrl(BasicWebActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void loadsUrlAndToolbarButtonsDrive() {
        BasicWebActivity activity = open(MUNPIA).get();
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals(MUNPIA, web.getLastLoadedUrl());

        // Refresh reloads the WebView once and does not load the URL again.
        activity.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());
        // The back button calls goBack only when the WebView reports history, so the shadow is
        // told it has some.
        web.setCanGoBack(true);
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, web.getGoBackInvocations());

        // Loads another page first, so that home visibly returns to the start URL.
        webView(activity).loadUrl(MUNPIA + "other");
        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(MUNPIA, web.getLastLoadedUrl());

        // Compress and expand swap between two toolbar layouts.
        activity.findViewById(R.id.btn_compress).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.webview_toolbar_expand).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_toolbar_compress).getVisibility());
        activity.findViewById(R.id.btn_expand).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_toolbar_expand).getVisibility());

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void siteToolbarsAddMenuAndFavoriteScripts() {
        BasicWebActivity munpia = open(MUNPIA).get();
        // The menu button shows only for sites that have a menu script; the last site below has
        // none.
        assertEquals(View.VISIBLE, munpia.findViewById(R.id.btn_menu).getVisibility());
        munpia.findViewById(R.id.btn_menu).performClick();
        // The menu runs the site's script through a javascript: URL.
        assertEquals("javascript:void((function(){ go_menu('left', 'left_main', true); })())", lastUrl(munpia));
        munpia.findViewById(R.id.btn_favorite).performClick();
        assertTrue(lastUrl(munpia).contains("location.href='/?menu=prefer'"));

        // Another site gets its own menu script.
        BasicWebActivity joara = open("http://mw.joara.com/").get();
        joara.findViewById(R.id.btn_menu).performClick();
        assertTrue(lastUrl(joara).contains("$('#aside_btn').click();"));

        BasicWebActivity other = open("http://m.comics.nate.com/").get();
        assertEquals(View.GONE, other.findViewById(R.id.btn_menu).getVisibility());
    }

    @Test
    public void downloadGoesToAnAppAndWithoutOneNothingHappens() {
        BasicWebActivity activity = open(MUNPIA).get();
        DownloadListener download = shadowOf(webView(activity)).getDownloadListener();
        // The arguments are URL, user agent, content disposition, MIME type and length. The
        // downloaded URL is handed to another app as the intent's data.
        download.onDownloadStart(MUNPIA + "a.epub", "", "", "application/epub+zip", 1);
        assertEquals(MUNPIA + "a.epub", shadowOf(activity).getNextStartedActivity().getDataString());
        // With activity resolution checked, no app handles the intent; the second download returns
        // without an exception and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        download.onDownloadStart(MUNPIA + "b.epub", "", "", "application/epub+zip", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void detailUrlOpensDetailScreen() {
        BasicWebActivity activity = open(MUNPIA).get();
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();

        // A detail URL is taken from the WebView (true) and opened in DetailWebActivity, and a
        // list URL stays in the WebView (false).
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), MUNPIA + "novel/detail/77"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MUNPIA + "novel/detail/77", detail.getStringExtra("url"));

        assertFalse(client.shouldOverrideUrlLoading(webView(activity), MUNPIA + "novel/list"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void swipeRefreshReloads() throws Exception {
        BasicWebActivity activity = open(MUNPIA).get();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called the way a pull would be; this depends on that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
    }

    @Test
    public void backWalksHistoryThenCloses() {
        BasicWebActivity activity = open(MUNPIA).get();
        shadowOf(webView(activity)).setCanGoBack(true);
        // Back goes through WebView history while there is any, and only then finishes.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView(activity)).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void urlHandedBackLoadsOnResume() {
        ActivityController<BasicWebActivity> controller = open(MUNPIA);
        // A URL set through the static setter is loaded when the screen resumes, so a pause and
        // resume is enough to load it.
        BasicWebViewFragment.setUrl(MUNPIA + "novel/list/3");
        controller.pause().resume();
        assertEquals(MUNPIA + "novel/list/3", lastUrl(controller.get()));
    }

    @Test
    public void cacheAnswersFromFileLoadersWhenOnAndNetworkWhenOff() throws Exception {
        // The CSS and PNG URLs point at this server; its override serves the CSS, and the query
        // string is ignored because the server matches on path only.
        StubServer server = new StubServer();
        server.override("/css/site.css", "body { color: black; }");
        String css = "http://127.0.0.1:8765/css/site.css?v=2";
        String png = "http://127.0.0.1:8765/img/web_icon.png";
        byte[] icon = Files.readAllBytes(new File(StubServer.ROOT, "img/web_icon.png").toPath());
        BasicWebActivity activity = open(MUNPIA).get();
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        try {
            // With the cache setting off, the client answers nothing and the WebView fetches for
            // itself.
            assertNull(client.shouldInterceptRequest(webView(activity), png));

            // With it on, the client answers CSS and PNG files itself, while the page URL still
            // returns null.
            SettingPreferencesUtils.setBooklogCache(true);
            WebResourceResponse style = client.shouldInterceptRequest(webView(activity), css);
            assertEquals("body { color: black; }", IOUtils.toString(style.getData(), "UTF-8"));
            assertArrayEquals(icon, IOUtils.toByteArray(client.shouldInterceptRequest(webView(activity), png).getData()));
            assertNull(client.shouldInterceptRequest(webView(activity), MUNPIA));
        } finally {
            server.stop();
        }
        // the server is gone: both come from the caches now
        assertArrayEquals(icon, IOUtils.toByteArray(client.shouldInterceptRequest(webView(activity), png).getData()));
        // The same CSS, query included, still answers once the server is gone, so the first fetch
        // was stored.
        assertEquals("body { color: black; }",
                IOUtils.toString(client.shouldInterceptRequest(webView(activity), css).getData(), "UTF-8"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void cafeBoardLoadsLazilyInjectsScriptAndOpensAppLinks() {
        String cafe = "http://m.cafe.naver.com/samplecafe";
        AppInfo munpia = Ui.appInfo(MUNPIA);
        BasicWebActivity activity = Ui.startWeb(BasicWebActivity.class, HomeNaverCafeFragment.class, cafe, munpia).get();
        // Moves the clock 200 ms so that the fragment's delayed first load runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebView web = webView(activity);
        assertEquals(cafe, shadowOf(web).getLastLoadedUrl());
        // The cafe screen hides the close button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_close).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A finished page gets the cafe script injected, which becomes the last loaded URL.
        client.onPageFinished(web, cafe);
        assertEquals(NaverCafeJsManager.getScript(cafe), shadowOf(web).getLastLoadedUrl());

        // Links inside the cafe stay in the WebView, while a MUNPIA link starts a new web screen
        // whose fragment_class is BasicWebViewFragment.
        assertFalse(client.shouldOverrideUrlLoading(web, cafe + "/123"));
        assertTrue(client.shouldOverrideUrlLoading(web, MUNPIA + "novel/list"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicWebViewFragment.class.getName(), link.getStringExtra("fragment_class"));
        assertEquals(MUNPIA + "novel/list", link.getStringExtra("url"));

        // a 200 dp keyboard (600 px at xxhdpi) takes the page's height: the bars hide, and come back when it goes
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Shrinks the page by 600 px as a keyboard would.
        page.getLayoutParams().height = page.getRootView().getHeight() - 600;
        page.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.webview_toolbar).getVisibility());
        // Restoring the full height brings the action bar and toolbar back.
        page.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        page.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_toolbar).getVisibility());

        // Home returns to the cafe URL, replacing the injected script as the last load.
        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(cafe, shadowOf(web).getLastLoadedUrl());
        // Back walks the cafe's history here too and does not finish.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
