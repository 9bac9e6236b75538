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

    /**
     * The cafe pages also open windows from their scripts.
     */
    public static void setNaverWebSetting(WebView webView) {
        setDefaultWebSetting(webView);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
