/*
 * Both setters apply the same PWebViewSettings defaults to the view, and the Naver setter adds
 * nothing of its own.
 */
package com.obroto.booklog.base.webview;

import android.webkit.WebView;

import com.valsanex.webkit.PWebViewSettings;

/**
 * The settings the app's pages need.
 */
public class WebViewUtil {

    public static void setDefaultWebSetting(WebView webView) {
        PWebViewSettings.updateWebViewSettings(webView.getContext(), webView);
    }

    public static void setNaverWebSetting(WebView webView) {
        setDefaultWebSetting(webView);
    }
}
