/*
 * Chooses which bottom toolbar listener to attach for a site by matching the site's configured web
 * URL (not the current page) against two site patterns, with a generic listener as the fallback.
 */
package com.obroto.booklog.activity.web.toolbar.basic;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.BasicWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.basic.novel.JoaraWebViewToolbarListener;
import com.obroto.booklog.activity.web.toolbar.basic.novel.MunpiaWebViewToolbarListener;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

import java.util.regex.Pattern;

/**
 * 사이트 URL에 따라 하단 툴바를 관리함.
 * 
 * @Description <p/>
 *              문피아는 m. 부터, 조아라는 mw. 부터 시작함
 */
public class MainToolbarManager {

    protected static String TAG = "MainToolbarManager";

    public static final String REGEX_MUNPIA = ".+m.munpia.com.*";
    public static final String REGEX_JOARA = ".+mw.joara.com.*";

    public static void setToolbar(BasicWebViewFragment fragment, View v,
            CatchScrollWebView webView, AppInfo appInfo) {

        String url = appInfo.mWebUrl;
        if (Pattern.matches(REGEX_MUNPIA, url)) {
            // The listener is created but not stored here; the generic listener keeps itself
            // reachable by registering as the click handler of the toolbar buttons.
            new MunpiaWebViewToolbarListener(fragment, v, webView, url);
        }
        else if (Pattern.matches(REGEX_JOARA, url)) {
            new JoaraWebViewToolbarListener(fragment, v, webView, url);
        }
        else {
            new MainWebViewToolbarListener(fragment, v, webView, url);
        }
    }
}
