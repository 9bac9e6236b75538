/*
 * Hosts a web page for one AppInfo. The starting URL comes from the "url" argument, or from saved
 * state after recreation, and mUrl follows each page that starts so it can be saved. Links
 * matching the app's detail pattern open in a separate detail activity instead of in this WebView.
 * When the cache setting is on, resources found in either local cache are served from disk instead
 * of the network. After each page finishes, the toolbar and the back/forward buttons are
 * refreshed. Two static fields are shared across instances: sInstance holds the most recently
 * created fragment, and sUrl holds a URL that the next instance to resume loads once.
 */
package com.obroto.booklog.activity.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.obroto.booklog.activity.web.toolbar.basic.MainToolbarManager;
import com.obroto.booklog.app.ActivityUtils;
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

/**
 * webview fragment.
 * 
 */
public class BasicWebViewFragment extends BaseWebViewFragment {

    private View mV;

    private CatchScrollWebView mWebView;

    /** 실제 요청하는 url. */
    private String mUrl;

    /** 다음 onResume 때 webview에 로드할 url. */
    private static String sUrl;
    
    private MyWebChromeClient mMyWebChromeClient;

    private BlSwipeRefreshLayout mSwipeRefreshLayout;

    /** app 정보. */
    private AppInfo mAppInfo;

    public static BasicWebViewFragment sInstance;

    /**
     * get instance.
     * @return instance
     */
    public static BasicWebViewFragment getInstance() {
        return sInstance;
    }

    /** default url. */
    private String mHomeUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by each new instance, so getInstance returns the most recently created
        // fragment.
        sInstance = this;

        // A saved URL takes precedence over the argument. mUrl is updated in onPageStarted, so a
        // recreated fragment reopens the last page that was started.
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("url");
        }
        else {
            mUrl = getArguments().getString("url");
        }

        // The AppInfo argument is required: the detail regex and the analytics label are read from
        // it on each navigation.
        mAppInfo = (AppInfo) getArguments().getSerializable(AppInfo.class.getSimpleName());

        // Set from mUrl after the branch above. After a restore it is therefore the last visited
        // page rather than the original argument URL.
        mHomeUrl = mUrl;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", mUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mV = inflater.inflate(R.layout.fragment_webview_common, container, false);
        mSwipeRefreshLayout = (BlSwipeRefreshLayout) mV.findViewById(R.id.swipe_container);
        // Reloads the page and clears the spinner after 2000 ms even if loading is still going on.
        // onPageFinished also clears it, so whichever happens first stops it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        mMyWebChromeClient = new MyWebChromeClient();
        mMyWebChromeClient.setProgressBar((ProgressBar)mV.findViewById(R.id.progress_bar));

        mWebView = (CatchScrollWebView)mV.findViewById(R.id.webview);

        WebViewUtil.setDefaultWebSetting(mWebView);

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(mMyWebChromeClient);
        // Downloads are not handled in the WebView; the URL is handed to whatever app handles
        // ACTION_VIEW, and nothing happens when no app does.
        mWebView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri u = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, u);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }});


        setToolbar();

        mWebView.loadUrl(mUrl);

        return mV;
    }

    @Override
    public void onResume() {
        super.onResume();
        // sUrl is set through the static setUrl. It is loaded and then cleared, so a pending URL
        // is loaded once, by whichever instance resumes first.
        if (sUrl != null) {
            mWebView.loadUrl(sUrl);
            sUrl = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Loading about:blank and removing child views before destroy stops the current page.
        // mWebView is set to null afterwards, which the null check guards against on a second
        // call.
        FileLoader.getInstance().stop();
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }



    private class MyWebViewClient extends CatchScrollWebView.InnerWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading : " + url);

            // 상세화면에 대한 Intent를 처리한다.
            if (Pattern.matches(mAppInfo.mDetailRegex, url)) {
                ActivityUtils.startDetailWebActivity(getActivity(), "", DetailWebViewFragment.class.getName(), url, mAppInfo);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The content cache is checked first, then the image cache, each read with its own
            // loader. Any exception, including one from a null byte array, is caught and falls
            // through to the network request.
            if (SettingPreferencesUtils.getBooklogCache()) {
                try {
                    // 이 메소드는 각 리소스의 URL이 로딩될때마다 호출이 된다
                    if (CachePreferencesUtils.checkContentCache(url)) // 캐시에 이 url의 리소스가 있는지 확인한다
                    {
                        LogUtils.v(TAG, "shouldInterceptRequest [CACHE] " + url);

                        // 캐시된 데이터를 읽어서 인풋스트림으로 반환한다.
                        byte[] data = FileLoader.getInstance().loadImageSync(url);

                        // Null MIME type and encoding are passed, so the WebView has to infer the
                        // type of the cached bytes.
                        return new WebResourceResponse(null, null, new ByteArrayInputStream(data));
                    }
                    else if (CachePreferencesUtils.checkImageCache(url)) {
                        LogUtils.v(TAG, "shouldInterceptRequest [CACHE] " + url);

                        // 캐시된 데이터를 읽어서 인풋스트림으로 반환한다.
                        byte[] data = FileLoader2.getInstance().loadImageSync(url);
                        return new WebResourceResponse(null, null, new ByteArrayInputStream(data));
                    }
                    else {
                        LogUtils.v(TAG, "shouldInterceptRequest [NO CACHE] " + url);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 파일이 없으면 다시 원래대로 파일을 웹에서 받아오도록 한다.
            return super.shouldInterceptRequest(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Keeping the current URL here is what makes onSaveInstanceState save the page being
            // viewed.
            mUrl = url;
            Log.i(TAG, "onPageStarted: " + url);

            GAUtils.easyTrack("웹로그", mAppInfo.mLabel, mUrl);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished : " + url);

            super.onPageFinished(view, url);

            mSwipeRefreshLayout.setRefreshing(false);

            // The back and forward buttons are enabled only when the WebView history allows that
            // direction.
            checkBackForward();

            setToolbar();
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    public void setToolbar() {
        MainToolbarManager.setToolbar(this, mV, mWebView, mAppInfo);
    }

    private void checkBackForward() {
        mV.findViewById(R.id.btn_back).setEnabled(mWebView.canGoBack());

        mV.findViewById(R.id.btn_foward).setEnabled(mWebView.canGoForward());
    }

    public static void setUrl(String url) {
        sUrl = url;
    }

    /**
     * Consumes the back press while the WebView has history to go back to. Returning false lets
     * the hosting activity close instead.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }
}
