/*
 * Shared base for detail-page toolbar implementations. It holds the fragment, the parent view with
 * a PQuery wrapper over it, the WebView and the page's AppInfo. It also gives subclasses a zoom
 * scale and a way to run scripts in the page.
 */
package com.obroto.booklog.activity.web.toolbar.detail;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.common.widgets.CatchScrollWebView;
import com.valsanex.query.PQuery;

public abstract class AbstractDetailToolbarImpl implements DetailWebViewToolbarManager.SiteButtonsInterface {
	protected String TAG = getClass().getSimpleName();

	protected DetailWebViewFragment mFragment;
	protected PQuery mPq;
	protected Context mContext;
	protected WebView mWebView;
	protected View mV;
	/**
	 * Factor that turns page content height into view pixels; it stays 2.0 until setCurrentScale
	 * or a subclass replaces it.
	 */
	protected float mCurrentScale = 2.0f;
	protected AppInfo mAppInfo;
	protected int mNaverIndex = 1;

	public AbstractDetailToolbarImpl(DetailWebViewFragment fragment,
			View parentView, CatchScrollWebView webView, AppInfo appInfo) {
		mPq = new PQuery(parentView);
		mFragment = fragment;
		mV = parentView;
		mWebView = webView;
		mAppInfo = appInfo;
	}
	
	/**
	 * Empty hook; the manager calls it once, right after choosing the implementation and before
	 * asking any is*() question.
	 */
	public void init(){
	}
	
	public void setCurrentScale(float currentScale){
		mCurrentScale = currentScale;
	}
	/**
	 * Wraps the script in a function that is called at once, inside void(), and loads it as a
	 * javascript: URL. Because void yields undefined, the page is not replaced by the result, and
	 * the function keeps the script's variables local.
	 */
	public void executeScript(String script){
		Log.w(TAG, String.format("javascript:void((function(){ %s })())", script));
		mWebView.loadUrl(String.format("javascript:void((function(){ %s })())", script));
	}
}
