/*
 * Helpers for Android WebView. loadHtml fetches a page's rendered HTML through an off-screen
 * WebView: a bridge object is exposed to page script under JS_INTERFACE_PKG, and each page finish
 * runs script that calls the bridge's getHtml. The bridge then hands the HTML to the listener on
 * the UI thread and destroys the WebView. clearCache clears history and cache, then cookies and
 * databases depending on its level, and destoryWebView uses it before releasing the view.
 */
package com.obroto.common.webkit;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {

    private static final String TAG = WebViewUtils.class.getSimpleName();

    /**
     * Name under which the bridge is exposed to page script, so the script in onPageFinished
     * reaches it as window.android.
     */
    public static final String JS_INTERFACE_PKG = "android";

    /**
     * Builds an off-screen WebView, loads url and passes the finished page's full HTML to listener
     * on the UI thread. The WebView is destroyed once the HTML is handed on.
     */
    public static void loadHtml(final Activity activity, String url, final OnLoadListener listener) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        //启用javascript
        webSettings.setJavaScriptEnabled(true);
        // Methods on this bridge are called from page script on a WebView worker thread, not the
        // UI thread.
        webView.addJavascriptInterface(new MyJavaScriptInterface(activity, webView, listener), JS_INTERFACE_PKG);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d(TAG, url);
            }

            // 页面加载完成后，把整个文档的 HTML 传回 Java 端
            public void onPageFinished(WebView view, String url) {
                // Runs in the page after every page finish; the first page that answers ends the
                // load.
                view.loadUrl("javascript:window." + JS_INTERFACE_PKG
                        + ".getHtml(document.documentElement.outerHTML);");
            }
        });
    }

    static class MyJavaScriptInterface {
        private Activity mActivity;
        private WebView mWebView;
        private OnLoadListener mOnLoadListener;

        MyJavaScriptInterface(Activity activity, WebView webView, OnLoadListener listener) {
            this.mActivity = activity;
            this.mWebView = webView;
            this.mOnLoadListener = listener;
        }

        @JavascriptInterface
        public void getHtml(final String html) {
            // Bridge calls arrive off the UI thread, so the listener and WebView.destroy are
            // posted to it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOnLoadListener.getHtml(html);
                    // The listener gets the HTML before the WebView is torn down.
                    mWebView.destroy();
                }
            });
        }

    }

    public interface OnLoadListener {
        void getHtml(String html);
    }

    /**
     * 清除WebView缓存
     *
     * @param webView
     * @param cleanLevel 0:全部清除; 1:清除缓存、历史记录和会话 cookie，不删除数据库; 2:只清除缓存和历史记录
     */
    public static void clearCache(WebView webView, int cleanLevel) {
        if (webView != null) {
            //清除历史记录
            webView.clearHistory();
            // 清理Webview缓存
            webView.clearCache(true);
            webView.clearView();

            // Levels build on each other: 2 stops after cache and history, 1 also removes session
            // cookies, and any other value, including 0, goes on to delete the databases.
            if (cleanLevel == 2) {
                return;
            }
            // A CookieSyncManager instance must exist before sync can write the cookie removal to
            // storage.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除
            cookieSyncManager.sync();
            if (cleanLevel == 1) {
                return;
            }

            // Deletes these database files from the view's context by name.
            webView.getContext().deleteDatabase("webview.db");
            webView.getContext().deleteDatabase("webviewCache.db");

        }
    }

    /**
     * 通过webView是否为空，清除缓存，释放webView
     *
     * @param webView
     */
    public static void destoryWebView(WebView webView) {
        if (webView != null) {
            // Level 2 leaves cookies and databases in place.
            clearCache(webView, 2);
            webView.clearView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // WebView.onPause exists only from Honeycomb (API 11) on.
                webView.onPause();
            }
            webView.removeAllViews();
            webView.destroyDrawingCache();
            // Destroyed last; the view must not be used afterwards.
            webView.destroy();
        }
    }
}
