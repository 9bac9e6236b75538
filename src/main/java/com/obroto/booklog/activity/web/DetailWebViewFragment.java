/*
 * Shows one detail page for a site in a WebView, taking the start URL from saved state or the
 * fragment arguments and the site settings from an AppInfo argument. onCreate must run before
 * onCreateView, because the view setup reads mUrl and mAppInfo. setToolbar must run after mV and
 * mWebView are set, because the toolbar manager receives both. The inner web view client shares
 * mUrl and the toolbar manager with the fragment and passes page start, finish and scale events to
 * it. When the cache setting is on, page assets can be served from local file loaders, and
 * navigation that leaves the site's detail-URL pattern hands off to the basic web view.
 */
package com.obroto.booklog.activity.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.nostra13.universalfileloader.core.FileLoader;
import com.nostra13.universalfileloader.core.FileLoader2;
import com.obroto.booklog.R;
import com.obroto.booklog.activity.base.BaseWebViewFragment;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.toolbar.detail.DetailJavascriptInterface;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewToolbarManager;
import com.obroto.booklog.base.webview.MyWebChromeClient;
import com.obroto.booklog.base.webview.WebViewUtil;
import com.obroto.booklog.common.util.GAUtils;
import com.obroto.booklog.common.util.LogUtils;
import com.obroto.booklog.common.widgets.BlSwipeRefreshLayout;
import com.obroto.booklog.common.widgets.CatchScrollWebView;
import com.obroto.booklog.preferences.CachePreferencesUtils;
import com.obroto.booklog.preferences.SettingPreferencesUtils;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

public class DetailWebViewFragment extends BaseWebViewFragment {

    /**
     * Returns the most recently created instance, or null once that instance has been destroyed,
     * so callers must check for null.
     */
    public static DetailWebViewFragment getInstance() {
        return sInstance;
    }

    /**
     * Set in onCreate. It is cleared in onDestroy only if it still points at the fragment being
     * destroyed, so destroying an older fragment cannot clear a newer one.
     */
    public static DetailWebViewFragment sInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        // Saved state takes priority, so a restored fragment reopens the last page that started
        // rather than the first URL it was given. mAppInfo always comes from the arguments.
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("url");
        } else {
            mUrl = getArguments().getString("url");
        }
        mAppInfo = (AppInfo) getArguments().getSerializable(AppInfo.class.getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", mUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mV = inflater.inflate(R.layout.fragment_webview_detail, container, false);

        // Swipe To Refresh
        mSwipeRefreshLayout = (BlSwipeRefreshLayout) mV.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload and the indicator are independent: the indicator is turned off either
                // by this 2000 ms timer or by onPageFinished, whichever happens first.
                mWebView.reload();
                // Stop the refresh indicator after a fixed delay
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // This method call triggers the animation to stop
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        mMyWebChromeClient = new MyWebChromeClient();
        mMyWebChromeClient.setProgressBar((ProgressBar) mV.findViewById(R.id.progress_bar));
        mWebView = (CatchScrollWebView) mV.findViewById(R.id.webview);
        WebViewUtil.setDefaultWebSetting(mWebView);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // Hand downloads over to an external viewer
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Page scripts can reach DetailJavascriptInterface under the JavaScript name "interface".
        mWebView.addJavascriptInterface(new DetailJavascriptInterface(this), "interface");

        // The toolbar manager must exist before loadUrl, because onPageStarted and onPageFinished
        // call it.
        setToolbar();
        mWebView.loadUrl(mUrl);

        return mV;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        if (mWebView != null) {
            // The page is replaced with a blank one before the view is destroyed, and the field is
            // nulled so the check above skips this block on any later call.
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // The media player is stopped and released only if one was assigned.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. A result of 1 moves the toolbar to the
        // previous item, 2 moves it to the next, and any other value is ignored.
        switch (resultCode) {
            case RESULT_CODE_TOUCH_LEFT:
                mDetailWebViewToolbarManager.mDetailToolbarImpl.prev();
                break;
            case RESULT_CODE_TOUCH_RIGHT:
                mDetailWebViewToolbarManager.mDetailToolbarImpl.next();
                break;
        }
    }

    /**
     * WebViewClient 상속
     */
    private class MyWebViewClient extends CatchScrollWebView.InnerWebViewClient {
        /**
         * Matches URLs ending in css, js, jpg, gif or png, with or without a query string, for
         * example "a/b.png?v=3".
         */
        private static final String REGX_CACHE = "(.*.(css|js|jpg|gif|png)(\\?.*){0,1})";
        private static final String MEDIAPLAY_URL_REGX = ".*.(m4a)(\\?.*){0,1}";

        public MyWebViewClient() {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading : " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Caching applies only when the cache setting is on. The content cache is checked
            // before the image cache. Cached bytes are returned with a null MIME type and
            // encoding. A URL found in neither cache, or any exception, falls through to super, so
            // WebView loads the URL normally.
            if (SettingPreferencesUtils.getBooklogCache()) {
                LogUtils.v(TAG, "shouldInterceptRequest: " + url);
                try {
                    if (CachePreferencesUtils.checkContentCache(url)) {
                        byte[] b = FileLoader.getInstance().loadImageSync(url);
                        return new WebResourceResponse(null, null, new ByteArrayInputStream(b));
                    } else if (CachePreferencesUtils.checkImageCache(url)) {
                        byte[] b = FileLoader2.getInstance().loadImageSync(url);
                        return new WebResourceResponse(null, null, new ByteArrayInputStream(b));
                    } else {
                        LogUtils.d(TAG, "except: " + url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            Log.i(TAG, "onPageStarted: " + url);

            // mUrl follows every page start, so onSaveInstanceState stores the page currently
            // shown.
            mUrl = url;

            mDetailWebViewToolbarManager.onPageStarted();

            // 상세 페이지 형식이 아닌 URL이면 상세 화면을 닫고 기본 웹뷰로 넘김
            if (!Pattern.matches(mAppInfo.mDetailRegex, mUrl)) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                BasicWebViewFragment.setUrl(url);
                return;
            } else {
                // ga 트래킹
                GAUtils.easyTrack("\uc6f9\ub85c\uadf8 \ubdf0\uc5b4", mAppInfo.mLabel, mUrl);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished : " + url);

            super.onPageFinished(view, url);

            // Stops the refresh indicator early when the page finishes before the 2000 ms timer.
            mSwipeRefreshLayout.setRefreshing(false);

            // The toolbar update is skipped while the activity is finishing, for example after
            // onPageStarted has closed it for a non-detail URL.
            if (getActivity() != null && !getActivity().isFinishing()) {
                mDetailWebViewToolbarManager.onPageFinished();
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Passes the new zoom scale to the toolbar manager.
            mDetailWebViewToolbarManager.setCurrentScale(newScale);
        }
    }

    /**
     * Each call builds a new manager and replaces the one held by the fragment.
     */
    public void setToolbar() {
        mDetailWebViewToolbarManager = new DetailWebViewToolbarManager(DetailWebViewFragment.this, mV,
                mWebView, mAppInfo);
    }

    public MediaPlayer mMediaPlayer;
    private DetailWebViewToolbarManager mDetailWebViewToolbarManager;
    private BlSwipeRefreshLayout mSwipeRefreshLayout;
    private MyWebChromeClient mMyWebChromeClient;

    private CatchScrollWebView mWebView;
    private View mV;

    public String mUrl;

    private AppInfo mAppInfo;

    /**
     * Result codes checked in onActivityResult to move to the previous or next item.
     */
    public static final int RESULT_CODE_TOUCH_LEFT = 1;
    public static final int RESULT_CODE_TOUCH_RIGHT = 2;

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
