/*
 * Robolectric tests that drive the detail web screen and the viewer through real clicks, checking
 * loaded urls, view visibility, saved preferences and dialogs. Most tests open a detail screen
 * through open with a site url and a page url. Assertions read the web view's last loaded url from
 * its shadow, so the effect of a toolbar button shows up as a javascript: url rather than as page
 * behaviour. Preferences written by one screen are checked again through a fresh screen opened in
 * the same test.
 */
package com.obroto.booklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.viewer.ViewJavascriptInterface;
import com.obroto.booklog.activity.viewer.ViewerActivity;
import com.obroto.booklog.activity.web.BasicWebActivity;
import com.obroto.booklog.activity.web.BasicWebViewFragment;
import com.obroto.booklog.activity.web.DetailWebActivity;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailJavascriptInterface;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewToolbarSelector;
import com.obroto.booklog.base.bean.RecentItem;
import com.obroto.booklog.common.widgets.CatchScrollWebView;
import com.obroto.booklog.preferences.RecentPreferencesUtils;
import com.obroto.booklog.preferences.SettingPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /**
     * Site root passed as the app's url, which the selector tests against its patterns.
     */
    private static final String NAVER = "http://m.comic.naver.com/";
    /**
     * A detail page under that site, and the first url the screen is expected to load.
     */
    private static final String NAVER_DETAIL = NAVER + "webtoon/detail?titleId=20853&no=2";

    /**
     * The site argument picks the toolbar and the url argument is the page to load. Callers treat
     * the result as a fully set-up DetailWebActivity.
     */
    private static DetailWebActivity open(String site, String url) {
        return Ui.startWeb(DetailWebActivity.class, DetailWebViewFragment.class, url, Ui.appInfo(site)).get();
    }

    private static WebView webView(DetailWebActivity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    private static String lastUrl(DetailWebActivity activity) {
        // The shadow records every loadUrl, javascript: urls included, which is how the tests see
        // the scripts a button runs.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void siteToolbarShowsItsButtonsAndRunsItsScripts() {
        DetailWebActivity naver = open(NAVER, NAVER_DETAIL);
        assertEquals(NAVER_DETAIL, lastUrl(naver));
        // The Naver toolbar has to show list, prev and next.
        for (int id : new int[] {R.id.btn_list, R.id.btn_prev, R.id.btn_next}) {
            assertEquals(View.VISIBLE, naver.findViewById(id).getVisibility());
        }
        // On this page, next loads a script containing the alert. The check is by substring, not
        // by the full script.
        naver.findViewById(R.id.btn_next).performClick();
        assertTrue(lastUrl(naver).contains("alert('마지막화입니다.')"));
        naver.findViewById(R.id.btn_list).performClick();
        // The list button's script sends the page to the last .sc2 link.
        assertTrue(lastUrl(naver).contains("location.href = $$('.sc2 a')[$$('.sc2 a').length-1].href;"));

        // A site that matches no pattern gets the default toolbar, which hides next.
        DetailWebActivity munpia = open("http://m.munpia.com/", "http://m.munpia.com/novel/detail/7");
        assertEquals(View.GONE, munpia.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void eachSiteGetsItsToolbarAndOthersTheDefault() {
        DetailWebActivity activity = open(NAVER, NAVER_DETAIL);
        DetailWebViewFragment fragment = DetailWebViewFragment.getInstance();
        CatchScrollWebView web = (CatchScrollWebView) webView(activity);
        // Each row pairs a site url with the simple class name the selector has to return. The
        // last row matches no pattern and expects the default.
        String[][] sites = {
                {NAVER, "WebtoonNaverDetailToolbarImpl"},
                {"http://m.webtoon.daum.net/", "WebtoonDaumDetailToolbarImpl"},
                {"http://m.comics.nate.com/", "WebtoonNateDetailToolbarImpl"},
                {"http://m.webtoon.olleh.com/", "WebtoonOllehDetailToolbarImpl"},
                {"http://m.tstore.co.kr/webtoon", "WebtoonTstoreDetailToolbarImpl"},
                {"http://m.ttale.com/", "WebtoonTtaleDetailToolbarImpl"},
                {"http://m.lezhin.com/", "WebtoonLezhinToolbarImpl"},
                {"http://m.foxtoon.com/", "WebtoonFoxtoonDetailToolbarImpl"},
                {"http://webtoon.mt.co.kr/", "WebtoonMtDetailToolbarImpl"},
                {"http://m.munpia.com/", "DetailWebViewDefaultToolbar"}};
        for (String[] site : sites) {
            AppInfo info = Ui.appInfo(site[0]);
            // The site url is the assertion message, so a failure names its row.
            assertEquals(site[0], site[1], DetailWebViewToolbarSelector
                    .getSiteButtonsInterface(fragment, fragment.getView(), web, info).getClass().getSimpleName());
        }
    }

    @Test
    public void pageButtonsScrollAndLongPressGoesToTop() {
        DetailWebActivity activity = open(NAVER, NAVER_DETAIL);
        WebView web = webView(activity);
        // Scrolls far down first so that one step up has room.
        web.scrollTo(0, 5000);
        activity.findViewById(R.id.top_touch).performClick();
        // idleFor lets posted scrolling finish before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One view height up from 5000, floored at 0. For example, a height of 800 gives 4200.
        assertEquals(Math.max(0, 5000 - web.getHeight()), web.getScrollY());

        // A long press on the same area goes all the way to the top.
        activity.findViewById(R.id.top_touch).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, web.getScrollY());

        // the small step is wired for a site that is not a webtoon
        DetailWebActivity novel = open("http://m.munpia.com/", "http://m.munpia.com/novel/detail/77");
        // performClick returns true only when a click listener ran, so this proves the small
        // bottom area is wired for the default toolbar.
        assertTrue(novel.findViewById(R.id.small_bottom_touch).performClick());
    }

    @Test
    public void backClosesAScreenWhoseFragmentCouldNotBeMade() {
        for (Class<? extends Activity> screen : Arrays.asList(DetailWebActivity.class, BasicWebActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            intent.putExtra("title", "");
            // No such class exists, so the fragment cannot be made. The screen still has to come
            // up and then finish on back.
            intent.putExtra("fragment_class", "com.obroto.booklog.NoSuchFragment");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            activity.onBackPressed();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void compressAndViewerStateAreRememberedPerSite() {
        // Naver starts compressed until the reader expands it
        DetailWebActivity naver = open(NAVER, NAVER_DETAIL);
        // Naver starts compressed, with the detail toolbar gone until it is expanded.
        assertEquals(View.GONE, naver.findViewById(R.id.webview_detail_toolbar).getVisibility());
        naver.findViewById(R.id.btn_expand).performClick();
        assertEquals(View.VISIBLE, naver.findViewById(R.id.webview_detail_toolbar).getVisibility());
        // The state is saved under the toolbar's simple class name. The default passed here is
        // true, so reading false proves that a value was written.
        assertFalse(SettingPreferencesUtils.getViewerToolbarCompress("WebtoonNaverDetailToolbarImpl", true));
        // A fresh Naver screen reads that saved state and starts expanded.
        assertEquals(View.VISIBLE, open(NAVER, NAVER_DETAIL).findViewById(R.id.webview_detail_toolbar).getVisibility());

        DetailWebActivity daum = open("http://m.webtoon.daum.net/", "http://m.webtoon.daum.net/m/webtoon/viewer/1");
        // Toggling turns the viewer off for Daum. The change shows in the button label and is
        // saved under the Daum toolbar's class name.
        daum.findViewById(R.id.btn_viewer).performClick();
        assertEquals("뷰어 OFF", ((Button) daum.findViewById(R.id.btn_viewer)).getText().toString());
        assertFalse(SettingPreferencesUtils.getBooklogViewer("WebtoonDaumDetailToolbarImpl", true));
        // A new Daum screen comes up already showing the saved off state.
        DetailWebActivity again = open("http://m.webtoon.daum.net/", "http://m.webtoon.daum.net/m/webtoon/viewer/1");
        assertEquals("뷰어 OFF", ((Button) again.findViewById(R.id.btn_viewer)).getText().toString());
    }

    @Test
    public void nonDetailUrlClosesAndHandsUrlToWebScreen() {
        DetailWebActivity activity = open(NAVER, NAVER_DETAIL);
        String list = NAVER + "webtoon/list?titleId=20853";
        // Calling onPageStarted directly stands in for the page moving on to a list url, which is
        // not a detail page.
        shadowOf(webView(activity)).getWebViewClient().onPageStarted(webView(activity), list, null);
        assertTrue(activity.isFinishing());

        // Opening the web screen for the site root afterwards loads that list url instead of the
        // root, which shows the url was handed on.
        BasicWebActivity web = Ui.startWeb(BasicWebActivity.class, BasicWebViewFragment.class, NAVER, Ui.appInfo(NAVER)).get();
        assertEquals(list, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void bridgeStoresRecentItemAndRefreshesItsZzimCopy() {
        DetailWebActivity activity = open(NAVER, NAVER_DETAIL);
        // The object registered as "interface" is what page scripts call.
        DetailJavascriptInterface bridge = (DetailJavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("interface");
        // Seeds a zzim copy with the old subject so that the later check can see it replaced.
        RecentPreferencesUtils.putZzimItem(new RecentItem("naver_webtoon_20853", "네이버 웹툰", "마음의 소리", "1화", NAVER_DETAIL, ""));

        // Calls the bridge directly, as a page script would, with the same id as the zzim entry.
        bridge.saveRecentItem("naver_webtoon_20853", "네이버 웹툰", "마음의 소리", "2화", NAVER_DETAIL, "http://img/2.jpg");

        RecentItem recent = RecentPreferencesUtils.getRecentItemList().get("naver_webtoon_20853");
        assertEquals("마음의 소리", recent.getmTitle());
        assertEquals("http://img/2.jpg", recent.getmImage());
        // The zzim entry with the same id takes on the new subject.
        assertEquals("2화", RecentPreferencesUtils.getZzimItemList().get("naver_webtoon_20853").getmSubject());
    }

    @Test
    public void viewerOpensCleanedTextRunsScriptsAndAnswersPrevNext() throws Exception {
        DetailWebActivity detail = open(NAVER, NAVER_DETAIL);
        DetailJavascriptInterface bridge = (DetailJavascriptInterface) shadowOf(webView(detail)).getJavascriptInterface("interface");
        // The subject has angle brackets, and the contents have tags, a newline and a bare
        // less-than sign.
        bridge.loadViewer("마음의 소리", "2화 <특별편>", "<p>첫 줄</p>\n둘째 줄 <b>굵게</b> 1 < 2");
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), open.getComponent().getClassName());
        // The subject comes first in bold with its brackets escaped. The p tags are dropped, the
        // newline becomes a br, the b tags are stripped, and the lone < becomes &lt;. The title
        // does not appear.
        assertEquals("<br /><b>2화 &lt;특별편&gt;</b><br />첫 줄<br />둘째 줄 굵게 1 &lt; 2", open.getStringExtra("contents"));

        // The viewer is built from the same intent the detail screen started.
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, open).setup().get();
        WebView text = (WebView) viewer.findViewById(R.id.contents);
        // The viewer first loads a bundled html page.
        assertEquals("file:///android_asset/html/viewer.html", shadowOf(text).getLastLoadedUrl());
        // Finishing that page is what pushes the contents in, through a script that calls
        // setContents.
        shadowOf(text).getWebViewClient().onPageFinished(text, "file:///android_asset/html/viewer.html");
        assertTrue(shadowOf(text).getLastLoadedUrl().contains("setContents(contents);"));
        // Each button is paired by index with the script it has to run.
        int[][] buttons = {{R.id.btn_down}, {R.id.btn_text_sizeup}, {R.id.btn_line_spacing_down}, {R.id.btn_theme6}};
        String[] scripts = {"page_down();", "font_size_up();", "line_height_down();", "change_viewer_color('7');"};
        for (int i = 0; i < scripts.length; i++) {
            viewer.findViewById(buttons[i][0]).performClick();
            // Every script is wrapped in a javascript: void call, so the check compares the whole
            // url.
            assertEquals("javascript:void((function(){ " + scripts[i] + " })())", shadowOf(text).getLastLoadedUrl());
        }
        // The menu starts hidden, opens on btn_menu and closes again on btn_cancel.
        assertEquals(View.GONE, viewer.findViewById(R.id.menu_layout).getVisibility());
        viewer.findViewById(R.id.btn_menu).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.menu_layout).getVisibility());
        viewer.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.menu_layout).getVisibility());

        // page script calls the bridge on another thread
        Object pageBridge = shadowOf(text).getJavascriptInterface("interface");
        // prev is called off the main thread, as a page script would call it. The join and then
        // idle let anything it posts to the main looper run before the dialog is read.
        Thread script = new Thread(() -> ((ViewJavascriptInterface) pageBridge).prev());
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("이전화를 보시겠습니까?", Ui.text(ask.findViewById(android.R.id.message)));
        // The negative button closes the prev prompt, and nothing after it is checked.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        viewer.findViewById(R.id.btn_right).performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("다음화를 보시겠습니까?", Ui.text(ask.findViewById(android.R.id.message)));
        // The next prompt also has a cancel button.
        assertNotNull(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Accepting finishes the viewer with RESULT_CODE_TOUCH_RIGHT once the looper has run.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        assertEquals(DetailWebViewFragment.RESULT_CODE_TOUCH_RIGHT, shadowOf(viewer).getResultCode());

        // Feeding that result back to the detail screen makes it run next, which on this page
        // loads the same alert as the next button.
        shadowOf(detail).receiveResult(open, shadowOf(viewer).getResultCode(), null);
        assertTrue(lastUrl(detail).contains("alert('마지막화입니다.')"));
    }
}
