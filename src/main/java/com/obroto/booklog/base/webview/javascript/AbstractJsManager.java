/*
 * Static helpers that build javascript: URLs for a WebView. getFunctionScript wraps JavaScript
 * statements in a void, immediately invoked function and can put a viewport meta tag from
 * getViewPort in front of them. getPaddingScript uses it to pad the bottom of the page body.
 */
package com.obroto.booklog.base.webview.javascript;

import android.util.Log;

import com.obroto.booklog.common.util.SizeUtil;

public abstract class AbstractJsManager
{
    protected static String TAG = "AbstractJsManager";

    /**
     * 48dp is converted to pixels and then divided by density, which gives CSS px. For example, at
     * density 2, dpToPx(48) is 96 and 96/2 is 48.0, so the padding is '48.0px'.
     */
    public static String getPaddingScript(float density)
    {
        String script = "\tdocument.body.style.paddingBottom = " + "'" + (SizeUtil.dpToPx(48) / density) + "px" + "'" + ";";
        script = getFunctionScript(script, null);
        Log.i(TAG, script);

        return script;
    }


    public static String getFunctionScript(String script, String viewPort)
    {
        if (viewPort != null)
            script = getViewPort(viewPort) + script;

        // Wrapping the script in void(...) keeps loadUrl from replacing the page with the script's
        // return value.
        return String.format("javascript:void((function(){ %s })())", script);
    }

    /**
     * The argument fills the width= field of the viewport content, e.g. "device-width" or a pixel
     * count.
     */
    public static String getViewPort(String script)
    {
        return String.format("var viewPortTag=document.createElement('meta'); viewPortTag.id='viewport'; viewPortTag.name = 'viewport';" +
                "viewPortTag.content = 'initial-scale=1.0,width=%s,target-densityDpi=device-dpi';" +
                "document.getElementsByTagName('head')[0].appendChild(viewPortTag);", script);
    }
}
