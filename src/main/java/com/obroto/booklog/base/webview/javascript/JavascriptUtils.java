package com.obroto.booklog.base.webview.javascript;

import android.webkit.WebView;

public class JavascriptUtils
{
    /**
     * The url argument is used as a script body, wrapped the same way as getFunctionScript.
     */
    public static void excuteJavasctipt(WebView webView, String url)
    {
            webView.loadUrl(String.format("javascript:void((function(){ %s })())", url));
    }
}
