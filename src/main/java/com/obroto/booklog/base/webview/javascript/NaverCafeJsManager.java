/*
 * Builds a javascript: URL for the cafe pages that hides several page elements through the $$
 * selector and shows the element with id noticeList. It also adds a style tag that forces .u_sca
 * to stay hidden. The result is the same for every url passed in.
 */
package com.obroto.booklog.base.webview.javascript;

import android.util.Log;

import java.util.regex.Pattern;

public class NaverCafeJsManager extends AbstractJsManager
{
    public static final String REGX_HOME = "http://cafe.example/community";
    public static final String REGX_CAFE = ".*(m.cafe.naver.com).*";
    public static final String REGX_LIST = ".*(list.nhn).*";
    public static final String REGX_DETAIL = ".*(detail.nhn).*";

    public static String getScript(String url)
    {
        String script = "";

        // 일치 여부와 관계없이 스크립트를 적용한다.
        Pattern.matches(REGX_HOME, url);
        // After this append the script is never empty, so the branch below runs and replaces it
        // with the full literal.
        script += "document.getElementById('noticeList').style.display='';";

        // The literal is already wrapped as a javascript: void function call, the same shape
        // getFunctionScript builds. Each $$ check guards the [0] access, so an element is hidden
        // only when its selector result is not ''.
        if (!script.equals(""))
            script =
                    "javascript:void((function(){ " +
                            "if($$('.u_ftsw') != '') $$('.u_ftsw')[0].hidden = true;" +
                            "if($$('.u_sca') != '') $$('.u_sca')[0].hidden = true;" +
                            "if($$('#spiLayer') != '') $$('#spiLayer')[0].hidden = true;" +
                            "if($$('.post_spi') != '') $$('.post_spi')[0].hidden = true;" +
                            "document.getElementById('noticeList').style.display='';" +
                            "var style=document.createElement('style');" +
                            "style.innerHTML = '.u_sca { display: none !important; } ';" +
                            "document.getElementsByTagName('head')[0].appendChild(style);" +
                            " })())";

        Log.i(TAG, script);

        return script;
    }
}
