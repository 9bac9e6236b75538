/*
 * Picks a DOM cleanup script for a URL. Pages matching REGX_KAKAO or REGX_MUNPIA get jQuery calls
 * that hide a header or navigation, wrapped by getFunctionScript; any other URL gets an empty
 * string.
 */
package com.obroto.booklog.base.webview.javascript;

import android.util.Log;

import java.util.regex.Pattern;

public class DefaultJsManager extends AbstractJsManager
{
    public static final String REGX_KAKAO = ".+page.kakao.com.+";
    public static final String REGX_MUNPIA = ".+m.munpia.com.+";

    public static String getScript(String url)
    {
        String script = "";

        // Pattern.matches must match the whole URL, and the .+ on each side needs at least one
        // character. REGX_KAKAO is tested first, so a URL that matches both patterns gets its
        // script.
        if (Pattern.matches(REGX_KAKAO, url))
        {
            script =
                    "$('.header_v3').hide();" +
                            "$('.topBar').css('top', '0px');" +
                            "$('.viewWrp').css('margin-top', '0px');";
        }
        else if (Pattern.matches(REGX_MUNPIA, url))
        {
            script = "$('#push_navi').hide();";
        }

        // Only a non-empty script is wrapped, so an unmatched URL returns "" and not an empty
        // function URL.
        if (!script.equals(""))
            script = AbstractJsManager.getFunctionScript(script, null);

        Log.i(TAG, script);

        return script;
    }
}
