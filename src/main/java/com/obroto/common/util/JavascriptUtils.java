/*
 * Drives a WebView page by building small JavaScript snippets and loading them. excuteJavasctipt
 * passes each snippet into the script_common string resource with String.format and loads the
 * result as a URL. The selector helpers paste the selector between single quotes inside
 * document.querySelector or querySelectorAll, so selectors must not contain single quotes. Other
 * helpers inject margin scripts from resources, a viewport meta tag with a stylesheet, or a script
 * tag for jQuery. Each call only loads a script; nothing comes back to Java.
 */
package com.obroto.common.util;

import android.webkit.WebView;

import com.obroto.common.R;

public class JavascriptUtils {

    public static void click(WebView webView, String queryString) {
        String fun = "document.querySelector('%s').click();";
        excuteJavasctipt(webView, String.format(fun, queryString));
    }

    public static void clickAll(WebView webView, String queryString, int index) {
        String fun = "document.querySelectorAll('%s')[%d].click();";
        // index picks from the matches in document order; 0 is the first.
        excuteJavasctipt(webView, String.format(fun, queryString, index));
    }

    public static void focus(WebView webView, String queryString) {
        String fun = "document.querySelector('%s').focus();";
        excuteJavasctipt(webView, String.format(fun, queryString));
    }

    public static void scroll(WebView webView, String queryString) {
        // Scrolls the element's offsetTop, measured from its offset parent, to the top of the
        // window.
        String fun = "window.scrollTo(0, document.querySelector('%s').offsetTop);";

        excuteJavasctipt(webView, String.format(fun, queryString));
    }

    public static void setInputValue(WebView webView, String queryString, String value) {
        String fun = "document.querySelector('%s').value = '%s';";
        // 자바스크립트 문자열 안에 들어가므로 역슬래시와 작은따옴표 이스케이프
        String escapedValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
        excuteJavasctipt(webView, String.format(fun, queryString, escapedValue));
    }

    public static void onload(WebView webView, String function_name) {
        String fun = "peoplemoa.%s();";
        // Calls the named function, without arguments, on the page's peoplemoa object.
        excuteJavasctipt(webView, String.format(fun, function_name));
    }

    public static void excuteJavasctipt(WebView webView, String javascript) {
        // The resource string takes the script as its single format argument.
        webView.loadUrl(String.format(webView.getContext().getString(R.string.script_common), javascript));
    }

    public static void marginTopScript(WebView webView, int marginTop) {
        // The resource is formatted with the WebView's current width in pixels and the margin; the
        // width is 0 before the view has been laid out.
        excuteJavasctipt(webView, webView.getContext().getString(R.string.script_margin_top, webView.getWidth(), marginTop));
    }

    public static void marginBottomScript(WebView webView, int marginBottom) {
        excuteJavasctipt(webView, webView.getContext().getString(R.string.script_margin_bottom, webView.getWidth(), marginBottom));
    }

    public static void appendCss(WebView webView, String css) {
        String js = "";
        // A viewport meta tag with width 700 is added along with the style, so the page is laid
        // out 700 CSS pixels wide.
        js += "var meta = document.createElement('meta'); meta.name='viewport'; meta.content='width=700'; ";
        js += "document.getElementsByTagName('head')[0].appendChild(meta); ";
        js += "var css = '" + css + "';";
        js += "var style = document.createElement('style'); style.type = 'text/css'; style.appendChild(document.createTextNode(css));";
        js += "document.getElementsByTagName('head')[0].appendChild(style);";
        // Goes straight through script_common, the same wrapping excuteJavasctipt applies.
        webView.loadUrl(String.format(webView.getContext().getString(R.string.script_common), js));
    }

    public static void appendJquery(WebView webView) {
        String js = "";
        js += "var myJqueryScript = document.createElement('script'); ";
        js += "myJqueryScript.type = 'text/javascript'; ";
        js += "myJqueryScript.src = '" + "https://ajax.googleapis.com/ajax/libs/jquery/1.12.4/jquery.min.js" + "';";
        js += "document.getElementsByTagName('head')[0].appendChild(myJqueryScript);";
        // The second script calls jQuery.noConflict and keeps the result in myJquery; its tag is
        // appended right after the one that fetches jQuery.
        js += "var myScriptContent = 'var myJquery = jQuery.noConflict();';";
        js += "var myScript = document.createElement('script'); ";
        js += "myScript.type = 'text/javascript'; ";
        js += "myScript.appendChild(document.createTextNode(myScriptContent));";
        js += "document.getElementsByTagName('head')[0].appendChild(myScript);";
        webView.loadUrl(String.format(webView.getContext().getString(R.string.script_common), js));
    }
}
