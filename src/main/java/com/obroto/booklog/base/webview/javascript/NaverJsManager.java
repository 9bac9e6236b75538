/*
 * Returns an empty script for every URL and logs it, so nothing is injected for these pages.
 */
package com.obroto.booklog.base.webview.javascript;

import android.util.Log;

public class NaverJsManager extends AbstractJsManager
{

    public static String getScript(String url)
    {
        String script = "";
        Log.i(TAG, script);

        return script;
    }
}
