/*
 * Shows a Naver Cafe mobile site in a WebView, with a bottom toolbar for back, forward, refresh
 * and home, plus pull-to-refresh. The start URL comes from the "url" argument, but nothing loads
 * until callFirst runs; it retries every 100 ms until the fragment is attached. MyWebViewClient
 * records each started URL. It sends non-cafe links that match a registered AppInfo to a separate
 * web activity. After each page finishes, it injects a per-URL script and updates the back and
 * forward buttons. While the soft keyboard is shown, the action bar and toolbar are hidden.
 */
package com.obroto.booklog.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.base.BaseTabInterface;
import com.obroto.booklog.activity.base.BaseWebViewFragment;
import com.obroto.booklog.activity.web.BasicWebViewFragment;
import com.obroto.booklog.app.ActivityUtils;
import com.obroto.booklog.base.webview.MyWebChromeClient;
import com.obroto.booklog.base.webview.WebViewUtil;
import com.obroto.booklog.base.webview.javascript.NaverCafeJsManager;
import com.obroto.booklog.common.widgets.BlSwipeRefreshLayout;
import com.obroto.booklog.common.widgets.CatchScrollWebView;
import com.valsanex.query.PQuery;
import com.valsanex.utils.KeyboardUtils;

import java.util.regex.Pattern;

public class HomeNaverCafeFragment extends BaseWebViewFragment implements BaseTabInterface {

    private View mV;
    private CatchScrollWebView mWebView;
    /**
     * Fixed start URL used by the home button, while mUrl follows the page most recently started.
     */
    private String mHomeUrl;
    private BlSwipeRefreshLayout mSwipeRefreshLayout;

    private MyWebChromeClient mMyWebChromeClient;
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both URLs start as the same argument value, so the arguments must carry "url".
        mHomeUrl = mUrl = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting the inherited flag makes callFirst load a page into each newly inflated
        // WebView, not only the first one.
        mFirstCalled = false;

        mV = inflater.inflate(R.layout.fragment_webview_main, container, false);
        mPq = new PQuery(mV);

        setBottomTab();


        // ### Swipe 새로고침 지원
        mSwipeRefreshLayout = (BlSwipeRefreshLayout) mV.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
                // The spinner stops after 2000 ms even if the page is still loading;
                // onPageFinished may stop it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // ### Progress Bar
        mMyWebChromeClient = new MyWebChromeClient();
        mMyWebChromeClient.setProgressBar((ProgressBar) mV.findViewById(R.id.progress_bar));

        // ### Web View
        mWebView = (CatchScrollWebView) mV.findViewById(R.id.webview);
        WebViewUtil.setNaverWebSetting(mWebView);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(mMyWebChromeClient);
        // Downloads are not handled in the WebView. The URL is handed to whatever app answers
        // ACTION_VIEW, and nothing happens when no app does.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Hiding the action bar and toolbar while the keyboard is up leaves more height for the
        // page.
        KeyboardUtils.setOnKeyboardVisible(mV, new KeyboardUtils.OnKeyboardVisible() {
            @Override
            public void show() {
                // After detach there is no activity whose action bar could be toggled, so the
                // callback does nothing.
                if(getActivity() == null) return;
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                mPq.id(R.id.webview_toolbar).hide();
            }

            @Override
            public void hide() {
                if(getActivity() == null) return;
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                mPq.id(R.id.webview_toolbar).show();
            }
        });


        return mV;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        if(mWebView!=null) {
            // The page is blanked and child views are removed before destroy; setting the field to
            // null makes this cleanup run once.
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Wires four toolbar buttons to one listener that switches on the view id. The close button is
     * hidden because this screen is a tab, not a standalone page.
     */
    public void setBottomTab() {

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        mWebView.goBack();
                        break;
                    case R.id.btn_foward:
                        mWebView.goForward();
                        break;
                    case R.id.btn_refresh:
                        mWebView.reload();
                        break;
                    case R.id.btn_home:
                        // Home reloads the original argument URL, not the last visited one.
                        mWebView.loadUrl(mHomeUrl);
                        mWebView.setClearHistory();
                        break;
                }
            }
        };

        mV.findViewById(R.id.btn_back).setOnClickListener(clickListener);
        mV.findViewById(R.id.btn_foward).setOnClickListener(clickListener);
        mV.findViewById(R.id.btn_home).setOnClickListener(clickListener);
        mV.findViewById(R.id.btn_refresh).setOnClickListener(clickListener);
        mV.findViewById(R.id.btn_close).setVisibility(View.GONE);
    }

    /**
     * Runs after every finished page, so the buttons track the WebView's history as it changes.
     */
    private void checkBackForward() {
        mV.findViewById(R.id.btn_back).setEnabled(mWebView.canGoBack());
        mV.findViewById(R.id.btn_foward).setEnabled(mWebView.canGoForward());
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the press was used to go back in the page; false lets
        // the host handle it.
        if(mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return false;
    }

    private class MyWebViewClient extends CatchScrollWebView.InnerWebViewClient {
        /**
         * Returning true stops the WebView from loading the URL itself; false loads it in place.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.w(TAG, "shouldOverrideUrlLoading : " + url);


            // 카페 외부 링크 중 등록된 앱 주소는 별도 웹 화면으로 연다
            if(!Pattern.matches(".*(m.cafe.naver.com).*", url)) {
                // A null result means the link is not a registered app, so it falls through and
                // loads in this WebView.
                AppInfo appInfo = AppInfoManager.getInstance(getActivity()).getAppInfo(url);
                if (appInfo != null) {
                    ActivityUtils.startDefaultWebActivity(getActivity(), "", BasicWebViewFragment.class.getName(), url, appInfo);
                    return true;
                }
            }

            return false;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // If the view is recreated, callFirst loads this last started URL rather than the home
            // URL.
            mUrl = url;
            Log.w(TAG, "onPageStarted: " + url);
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            Log.w(TAG, "onPageFinished : " + url);
            super.onPageFinished(view, url);
            mSwipeRefreshLayout.setRefreshing(false);

            // An empty string means there is no script for this URL, so nothing is injected.
            String script = NaverCafeJsManager.getScript(url);
            if(!script.equals("")) {
                view.loadUrl(script);
            }
            checkBackForward();
        }
    }

    @Override
    public void callFirst() {
        // The WebView may not exist before the fragment is added, so the call reschedules itself
        // every 100 ms until it is.
        if(!isAdded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callFirst();
                }
            }, 100);
            return;
        }
        // The flag ensures only the first call per view loads a page; later tab selections keep
        // the current page.
        if(!mFirstCalled) {
            mFirstCalled = true;

            //call first
            mWebView.loadUrl(mUrl);
        }
    }

}
