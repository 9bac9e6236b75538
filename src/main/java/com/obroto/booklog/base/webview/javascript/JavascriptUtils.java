package com.obroto.booklog.base.webview.javascript;

import android.webkit.WebView;

public class JavascriptUtils
{
    /**
     * The script is wrapped the same way as getFunctionScript.
     */
    public static void excuteJavasctipt(WebView webView, String script)
    {
            webView.loadUrl(String.format("javascript:void((function(){ %s })())", script));
    }
}
