/*
 * Chooses one detail toolbar per site by testing the app's web url against a fixed list of regular
 * expressions in order, where the first match wins. Every implementation, including the default,
 * gets the same four arguments: the fragment, its view, the web view and the app info.
 */
package com.obroto.booklog.activity.web.toolbar.detail;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonDaumDetailToolbarImpl;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonFoxtoonDetailToolbarImpl;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonLezhinToolbarImpl;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonMtDetailToolbarImpl;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonNateDetailToolbarImpl;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonNaverDetailToolbarImpl;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonOllehDetailToolbarImpl;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonTstoreDetailToolbarImpl;
import com.obroto.booklog.activity.web.toolbar.detail.webtoon.WebtoonTtaleDetailToolbarImpl;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

import java.util.regex.Pattern;

/**
 * Picks the detail toolbar of the site whose pattern matches the app's web url; any other site
 * gets the default toolbar.
 */
public class DetailWebViewToolbarSelector {

    /**
     * Pattern.matches must match the whole url, so each pattern needs at least one character
     * before the host text and takes anything after it. The dots are unescaped, so each also
     * matches any character in those places.
     */
    public static final String REGEX_NAVER = ".+comic.naver.com.*";
    public static final String REGEX_DAUM = ".+webtoon.daum.net.*";
    public static final String REGEX_NATE = ".+comics.nate.com.*";
    public static final String REGEX_OLLEH = ".+webtoon.olleh.com.*";
    public static final String REGEX_TSTORE = ".+tstore.co.kr.*";
    public static final String REGEX_TTALE = ".+ttale.com.*";
    public static final String REGEX_LEZHIN = ".+lezhin.com.*";
    public static final String REGEX_FOXTOON = ".+foxtoon.com.*";
    public static final String REGEX_MT = ".+mt.co.kr.*";

    public static AbstractDetailToolbarImpl getSiteButtonsInterface(DetailWebViewFragment fragment, View v,
            CatchScrollWebView webView, AppInfo appInfo) {
        // Each Pattern.matches call compiles its pattern again, and a null url makes the first
        // call throw.
        String url = appInfo.mWebUrl;

        if (Pattern.matches(REGEX_NAVER, url)) {
            return new WebtoonNaverDetailToolbarImpl(fragment, v, webView, appInfo);
        } else if (Pattern.matches(REGEX_DAUM, url)) {
            return new WebtoonDaumDetailToolbarImpl(fragment, v, webView, appInfo);
        } else if (Pattern.matches(REGEX_NATE, url)) {
            return new WebtoonNateDetailToolbarImpl(fragment, v, webView, appInfo);
        } else if (Pattern.matches(REGEX_OLLEH, url)) {
            return new WebtoonOllehDetailToolbarImpl(fragment, v, webView, appInfo);
        } else if (Pattern.matches(REGEX_TSTORE, url)) {
            return new WebtoonTstoreDetailToolbarImpl(fragment, v, webView, appInfo);
        } else if (Pattern.matches(REGEX_TTALE, url)) {
            return new WebtoonTtaleDetailToolbarImpl(fragment, v, webView, appInfo);
        } else if (Pattern.matches(REGEX_LEZHIN, url)) {
            return new WebtoonLezhinToolbarImpl(fragment, v, webView, appInfo);
        } else if (Pattern.matches(REGEX_FOXTOON, url)) {
            return new WebtoonFoxtoonDetailToolbarImpl(fragment, v, webView, appInfo);
        } else if (Pattern.matches(REGEX_MT, url)) {
            return new WebtoonMtDetailToolbarImpl(fragment, v, webView, appInfo);
        }

        return new DetailWebViewDefaultToolbar(fragment, v, webView, appInfo);
    }
}
