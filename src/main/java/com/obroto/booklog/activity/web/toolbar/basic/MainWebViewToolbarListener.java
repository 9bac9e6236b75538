/*
 * Connects the basic web view's bottom toolbar buttons to the CatchScrollWebView: back, forward,
 * home, refresh and close, plus switching between the expanded and compact toolbar layouts. The
 * constructor registers this object as the click handler of seven buttons found in the given view,
 * so creating it is enough to make the toolbar work.
 */
package com.obroto.booklog.activity.web.toolbar.basic;

import android.view.View;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.web.BasicWebActivity;
import com.obroto.booklog.activity.web.BasicWebViewFragment;
import com.obroto.booklog.common.widgets.CatchScrollWebView;
import com.valsanex.query.PQuery;

public class MainWebViewToolbarListener implements View.OnClickListener, View.OnLongClickListener {

    protected PQuery mPq;

    protected View mV;
    protected CatchScrollWebView mWebView;

    private BasicWebViewFragment mFragment;

    /**
     * URL loaded by the home button, fixed when the listener is constructed.
     */
    private String mHomeUrl;

    public MainWebViewToolbarListener(BasicWebViewFragment fragment, View v,
            CatchScrollWebView webView, String url) {
        mPq = new PQuery(v);
        mFragment = fragment;
        mV = v;
        mWebView = webView;
        mHomeUrl = url;

        mV.findViewById(R.id.btn_back).setOnClickListener(this);
        mV.findViewById(R.id.btn_foward).setOnClickListener(this);
        mV.findViewById(R.id.btn_home).setOnClickListener(this);
        mV.findViewById(R.id.btn_refresh).setOnClickListener(this);
        mV.findViewById(R.id.btn_close).setOnClickListener(this);
        mV.findViewById(R.id.btn_compress).setOnClickListener(this);
        mV.findViewById(R.id.btn_expand).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                mWebView.goBack();
                break;
            case R.id.btn_close:
                // Clears the static fragment reference, then asks the hosting activity to close.
                // The cast requires the fragment to be attached to a BasicWebActivity.
                BasicWebViewFragment.sInstance = null;
                ((BasicWebActivity) mFragment.getActivity()).close();
                break;
            case R.id.btn_compress:
                // The compress and expand buttons swap the visibility of the two toolbar layouts,
                // so after either tap exactly one of them is shown.
                mPq.id(R.id.webview_toolbar_expand).hide();
                mPq.id(R.id.webview_toolbar_compress).show();

                break;
            case R.id.btn_expand:
                mPq.id(R.id.webview_toolbar_expand).show();
                mPq.id(R.id.webview_toolbar_compress).hide();
                break;
            case R.id.btn_foward:
                mWebView.goForward();
                break;
            case R.id.btn_home:
                mWebView.loadUrl(mHomeUrl);
                // After the home URL is loaded, setClearHistory is called; CatchScrollWebView
                // decides which history it clears.
                mWebView.setClearHistory();
                break;
            case R.id.btn_refresh:
                mWebView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
