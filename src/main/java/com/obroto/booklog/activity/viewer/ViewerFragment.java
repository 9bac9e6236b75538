/*
 * Shows a block of text in a WebView that loads the bundled viewer.html, and drives that page by
 * running scripts in it. The text comes from the PARAM_CONTENTS argument, or from a placeholder
 * string when the fragment has no arguments. Once the page has loaded, the text is escaped and
 * handed to the page's setContents function. Most buttons call page functions for paging, line
 * spacing, font size and colour; two buttons show and hide the menu layout. The left and right
 * buttons, and the page calling the bridge registered as "interface", both reach prev() or next(),
 * which ask for confirmation and then finish the activity with a result code. onCreateView must
 * run first, because executeScript uses the WebView it sets up.
 */
package com.obroto.booklog.activity.viewer;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.base.AbstractFragment;
import com.obroto.booklog.activity.base.BaseTabInterface;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.base.webview.MyWebChromeClient;
import com.obroto.booklog.base.webview.WebViewUtil;
import com.obroto.booklog.common.widgets.CatchScrollWebView;
import com.valsanex.query.PQuery;
import com.valsanex.widget.WidgetUtils;

public class ViewerFragment extends AbstractFragment implements BaseTabInterface {

    // fragment 매개변수
    public static final String PARAM_SUBJECT = "subject";

    // fragment 매개변수
    public static final String PARAM_CONTENTS = "contents";

    public static final String PARAM_TITLE = "title";

    /** 내용. */
    private String mContents;

    /** query 객체. */
    private PQuery pq;

    private CatchScrollWebView mWebView;

    private MyWebChromeClient mMyWebChromeClient;

    /**
     * One listener is shared by every button registered in onCreateView and picks its action by
     * view id. Ids it does not list do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_up:
                    executeScript("page_up();");
                    break;
                case R.id.btn_down:
                    executeScript("page_down();");
                    break;
                case R.id.btn_left:
                    prev();
                    break;
                case R.id.btn_right:
                    next();
                    break;
                case R.id.btn_line_spacing_up:
                    executeScript("line_height_up();");
                    break;
                case R.id.btn_line_spacing_down:
                    executeScript("line_height_down();");
                    break;
                case R.id.btn_text_sizeup:
                    executeScript("font_size_up();");
                    break;
                case R.id.btn_text_sizedown:
                    executeScript("font_size_down();");
                    break;
                // The menu panel starts hidden (see the end of onCreateView). btn_menu shows it
                // and btn_cancel hides it again.
                case R.id.btn_menu:
                    pq.id(R.id.menu_layout).show();
                    break;
                case R.id.btn_cancel:
                    pq.id(R.id.menu_layout).hide();
                    break;
                case R.id.btn_theme1:
                    executeScript("change_viewer_color('1');");
                    break;
                case R.id.btn_theme2:
                    executeScript("change_viewer_color('2');");
                    break;
                case R.id.btn_theme3:
                    executeScript("change_viewer_color('3');");
                    break;
                case R.id.btn_theme4:
                    executeScript("change_viewer_color('4');");
                    break;
                case R.id.btn_theme5:
                    executeScript("change_viewer_color('5');");
                    break;
                case R.id.btn_theme6:
                    executeScript("change_viewer_color('7');");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_viewer, container, false);
        pq = new PQuery(v);

        // With no arguments the placeholder string is shown. When arguments are present,
        // PARAM_CONTENTS should be in them, because onPageFinished reads the length of mContents
        // and escapes it.
        if (getArguments() != null) {
            mContents = getArguments().getString(PARAM_CONTENTS);

        } else {
            mContents = getString(R.string.temp_text);
        }

        mWebView = (CatchScrollWebView) pq.v(R.id.contents);

        mMyWebChromeClient = new MyWebChromeClient();
        WebViewUtil.setDefaultWebSetting(mWebView);

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(mMyWebChromeClient);

        // The bridge is registered before loadUrl because an injected object only becomes visible
        // to scripts on the next page load. Registered here, viewer.html can already call
        // interface.prev() and interface.next().
        mWebView.addJavascriptInterface(new ViewJavascriptInterface(this), ViewJavascriptInterface.JS_INTERFACE_PKG);
        mWebView.loadUrl("file:///android_asset/html/viewer.html");

        // 상하 좌우
        pq.v(R.id.btn_up).setOnClickListener(onClickListener);
        pq.v(R.id.btn_down).setOnClickListener(onClickListener);
        pq.v(R.id.btn_menu).setOnClickListener(onClickListener);
        pq.v(R.id.btn_left).setOnClickListener(onClickListener);
        pq.v(R.id.btn_right).setOnClickListener(onClickListener);
        pq.v(R.id.btn_cancel).setOnClickListener(onClickListener);
        pq.v(R.id.btn_theme1).setOnClickListener(onClickListener);
        pq.v(R.id.btn_theme2).setOnClickListener(onClickListener);
        pq.v(R.id.btn_theme3).setOnClickListener(onClickListener);
        pq.v(R.id.btn_theme4).setOnClickListener(onClickListener);
        pq.v(R.id.btn_theme5).setOnClickListener(onClickListener);
        pq.v(R.id.btn_theme6).setOnClickListener(onClickListener);
        pq.v(R.id.btn_text_sizeup).setOnClickListener(onClickListener);
        pq.v(R.id.btn_text_sizedown).setOnClickListener(onClickListener);
        pq.v(R.id.btn_line_spacing_up).setOnClickListener(onClickListener);
        pq.v(R.id.btn_line_spacing_down).setOnClickListener(onClickListener);

        // Starts the menu hidden, so the menu button is needed to reveal the theme and text-size
        // controls.
        pq.id(R.id.menu_layout).hide();

        return v;
    }

    /**
     * Nothing runs on tab selection here; the content is loaded through onPageFinished instead.
     */
    @Override
    public void callFirst() {

    }

    /**
     * Asks for confirmation first. On confirm, RESULT_CODE_TOUCH_LEFT is set and the activity
     * finishes so its caller can react; on cancel nothing happens.
     */
    public void prev() {
        WidgetUtils.alertDialog(getActivity(), null, "이전화를 보시겠습니까?", true,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().setResult(DetailWebViewFragment.RESULT_CODE_TOUCH_LEFT);
                    getActivity().finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
    }

    /**
     * Same as prev, but sets RESULT_CODE_TOUCH_RIGHT.
     */
    public void next() {
        WidgetUtils.alertDialog(getActivity(), null, "다음화를 보시겠습니까?", true,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().setResult(DetailWebViewFragment.RESULT_CODE_TOUCH_RIGHT);
                    getActivity().finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
    }


    /**
     * Apart from logging, this client changes behaviour only in onPageFinished, where it injects
     * the content.
     */
    private class MyWebViewClient extends CatchScrollWebView.InnerWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading : " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "onPageStarted: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.i(TAG, "onPageFinished : " + url);
            Log.i(TAG, "Content Size : " + mContents.length());
            executeScript(" var contents = '" + escapeJsString(mContents) + "'; setContents(contents);");            
        }
    }


    /**
     * 문자열을 JavaScript 문자열 리터럴 안에 넣을 수 있도록 변환한다.
     */
    private static String escapeJsString(String value) {
        // Sized with 16 characters of headroom. Each escaped character grows from 1 character to
        // 6, so longer output still works; the builder just grows past this capacity.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x7f || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Maps 1 to black on white, 2 to black on dark gray, and 3 to white on black, using framework
     * colour resource ids for the contents view. Any other value passes 0 for both the text colour
     * and the background.
     */
    private void setTheme(int color) {
        int textcolor;
        int backgroundcolor;

        switch (color) {
            case 1:
                backgroundcolor = android.R.color.white;
                textcolor = android.R.color.black;
                break;
			
			case 2:
                backgroundcolor = android.R.color.darker_gray;
                textcolor = android.R.color.black;
                break;
				
            case 3:
                backgroundcolor = android.R.color.black;
                textcolor = android.R.color.white;
                break;
			
            default:
                backgroundcolor = 0;
                textcolor = 0;
                break;
        }

        pq.text(R.id.contents).textColor(textcolor);
        pq.v(R.id.contents).setBackgroundResource(backgroundcolor);
    } 
	
	
    /**
     * The script is wrapped in a function call inside void(...), so the javascript: URL evaluates
     * to undefined and the page is not replaced by a result value. The page's own functions run in
     * that page's scope. mWebView must already be set, so this works only after onCreateView.
     */
    public void executeScript(String script) {
        Log.w(TAG, String.format("javascript:void((function(){ %s })())", script));
        mWebView.loadUrl(String.format("javascript:void((function(){ %s })())", script));
    }
}
