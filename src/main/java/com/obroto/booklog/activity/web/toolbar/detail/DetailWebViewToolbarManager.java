package com.obroto.booklog.activity.web.toolbar.detail;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.common.util.GAUtils;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Picks a site-specific toolbar implementation through DetailWebViewToolbarSelector and sets up
 * the detail page's buttons from its is*() answers. Only the list, previous and next buttons are
 * wired to this manager's onClick, which forwards the tap to the implementation and then tracks
 * it; the implementation wires the remaining buttons itself. Page start and finish events are
 * passed on only when an implementation exists.
 */
public class DetailWebViewToolbarManager implements View.OnClickListener, View.OnLongClickListener {

	private String TAG = getClass().getSimpleName();
	private View mV;
	private WebView mWebView;
	/**
	 * Null when the selector returns no implementation; the constructor then stops before touching
	 * any button.
	 */
	public AbstractDetailToolbarImpl mDetailToolbarImpl;
	
	/**
	 * Each isX() tells the manager whether to show the matching control, and the paired action
	 * runs when that control is tapped.
	 */
	public interface SiteButtonsInterface {
		// Scroll
		public boolean isPageUp();
		public void pageUp();
		public boolean isPageDown();
		public void pageDown();
		public boolean isMoveDownSmall();
		public void moveDownSmall();
		public boolean isBooklogViewer();
		public void showBooklogViewer();
		// ExpandView
		public void expand();
		public void compress();
		// List
		public boolean isList();
		public void list();
		// Prev
		public boolean isPrev();
		public void prev();
		// Next
		public boolean isNext();
		public void next();
		
		public void onPageStarted();
		public void onPageFinished();
	}

	public DetailWebViewToolbarManager(DetailWebViewFragment fragment, View parentView, CatchScrollWebView webView, AppInfo appInfo) {
		mV = parentView;
		mWebView = webView;
		mDetailToolbarImpl = DetailWebViewToolbarSelector.getSiteButtonsInterface(fragment, parentView, webView, appInfo);
		
		if (mDetailToolbarImpl == null) {
			return;
		}

		// Called once, before any is*() question is asked.
		mDetailToolbarImpl.init();
		
		if (mDetailToolbarImpl.isMoveDownSmall()) mV.findViewById(R.id.small_bottom_touch).setVisibility(View.VISIBLE); 
		if (mDetailToolbarImpl.isList()) {
			mV.findViewById(R.id.btn_list).setVisibility(View.VISIBLE);
			mV.findViewById(R.id.btn_list).setOnClickListener(this);
		}
		if (mDetailToolbarImpl.isPrev()) {
			mV.findViewById(R.id.btn_prev).setVisibility(View.VISIBLE);
			mV.findViewById(R.id.btn_prev).setOnClickListener(this);
		}
		if (mDetailToolbarImpl.isNext()) {
			mV.findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
			mV.findViewById(R.id.btn_next).setOnClickListener(this);
		}
		// Unlike the other controls, the scroll areas are hidden on a false answer rather than
		// shown on a true one.
		if (!mDetailToolbarImpl.isPageUp()) {
			mV.findViewById(R.id.top_touch).setVisibility(View.GONE);
		} 
		if (!mDetailToolbarImpl.isPageDown()) {
			mV.findViewById(R.id.bottom_touch).setVisibility(View.GONE);
		}		
		if (mDetailToolbarImpl.isBooklogViewer()) {
			mV.findViewById(R.id.btn_viewer).setVisibility(View.VISIBLE);
		}		
		
	}
	
	public void onPageStarted() {
		if (mDetailToolbarImpl != null) {			
			mDetailToolbarImpl.onPageStarted();
		} 
	}
	
	public void onPageFinished() {
		if (mDetailToolbarImpl != null) {			
			mDetailToolbarImpl.onPageFinished();
		} 
	}
	
	/**
	 * Passes the page zoom to the implementation, which uses it to convert content height into
	 * view pixels.
	 */
	public void setCurrentScale(float currentScale) {
		mDetailToolbarImpl.setCurrentScale(currentScale);
	}

	/**
	 * Only list, prev and next are registered here. After the action runs, the tap is tracked with
	 * the button's text and the current page host.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_list:
			mDetailToolbarImpl.list();
			break;
		case R.id.btn_prev:
			mDetailToolbarImpl.prev(); 
			break;
		case R.id.btn_next:
			mDetailToolbarImpl.next(); 
			break;
		}
		
        try {
			URL url = new URL(mWebView.getUrl());
            GAUtils.easyTrack("뷰어", ((Button)v).getText().toString(), url.getHost());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both cases are empty; it returns true for every view, which consumes the long click without
	 * doing anything.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.top_touch:
			break;
		case R.id.bottom_touch:
			break;
		}
		return true;
	}
}
