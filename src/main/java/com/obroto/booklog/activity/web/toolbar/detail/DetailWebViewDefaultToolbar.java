/*
 * Scrolls the detail page's WebView from toolbar taps. The top and bottom areas move one view
 * height up or down, a small area steps down 10 dp, and long presses jump to the very top or
 * bottom. Targets are computed in view pixels as content height times mCurrentScale. From
 * Honeycomb on they are animated on scrollY with ObjectAnimator; below that, scrollTo is used.
 * mAnimatorRunning, set by the animator listener, makes taps ignored while a step animation runs.
 * Subclasses save the compressed state and the viewer switch under their own class name.
 */
package com.obroto.booklog.activity.web.toolbar.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.common.util.GAUtils;
import com.obroto.booklog.common.util.SizeUtil;
import com.obroto.booklog.common.widgets.CatchScrollWebView;
import com.obroto.booklog.preferences.SettingPreferencesUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class DetailWebViewDefaultToolbar  extends AbstractDetailToolbarImpl
implements DetailWebViewToolbarManager.SiteButtonsInterface {

	/**
	 * Holds the runtime class's simple name, the same value as the parent's field. It keys the
	 * saved settings, and when it equals this class's own name it marks a plain instance whose
	 * settings are never written.
	 */
	protected String TAG = getClass().getSimpleName();
	
	/**
	 * True from the start to the end of any animation that carries the listener from
	 * addObjectAnimatorListener; onClick returns early while it is set.
	 */
	private boolean mAnimatorRunning;
	
	public DetailWebViewDefaultToolbar(
			DetailWebViewFragment fragment, View parentView, CatchScrollWebView webView, AppInfo appInfo) {
		super(fragment, parentView, webView, appInfo);
		
		// 화면 밀도로 스크롤 배율 초기화
		mCurrentScale = SizeUtil.getDpi();
		
		// 웹툰일 때 소폭 이동 버튼 숨김
		if (mAppInfo.mType.equals("webtoon")) {
			mV.findViewById(R.id.small_bottom_touch).setVisibility(View.GONE);
		}
		mV.findViewById(R.id.small_bottom_touch).setOnClickListener(onClickListener);
		
		// 스크롤관련 이벤트 설정
		mV.findViewById(R.id.top_touch).setOnClickListener(onClickListener);
		mV.findViewById(R.id.bottom_touch).setOnClickListener(onClickListener);
		mV.findViewById(R.id.btn_viewer).setOnClickListener(onClickListener);
		
		// 펼치기 축소하기 이벤트 설정
		mV.findViewById(R.id.btn_expand).setOnClickListener(onClickListener);
		mV.findViewById(R.id.btn_compress).setOnClickListener(onClickListener);

		// 최상단, 최하단 이동 롱클릭 이벤트 설정
		mV.findViewById(R.id.top_touch).setOnLongClickListener(onLongClickListener);
		mV.findViewById(R.id.bottom_touch).setOnLongClickListener(onLongClickListener);
		
		// 저장된 설정이 축소면 축소 상태로 시작
		if(getViewerToolbarCompress()){
			// Runs after the listeners are set, so btn_expand, which compress() makes visible,
			// already responds to taps.
			compress();
		}
		
		// 뷰어 사용 설정이 꺼져 있으면 버튼 OFF
		if (!(SettingPreferencesUtils.getBooklogViewer(TAG, true))) {
			// Only the off label is applied here. showBooklogViewer later toggles the button by
			// comparing its text with the viewer_on string.
			mPq.button(R.id.btn_viewer).setText(R.string.viewer_off);
		}

	}
	/**
	 * Initialized before the constructor body runs, so the setOnClickListener calls above receive
	 * a non-null listener.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (mAnimatorRunning)return;
			// Resetting scrollY to 0 makes dupplicateHegiht 0, so pageUp and pageDown called from
			// here move by exactly one view height, with no overlap.
			scrollY = 0;
			dupplicateHegiht = mCurrentScale * scrollY;
			String label = null;
			switch (v.getId()) {
			case R.id.btn_viewer:
				showBooklogViewer();
				break;
			case R.id.top_touch:
				pageUp();
				break;
			case R.id.bottom_touch:
				pageDown();
				break;
			case R.id.small_bottom_touch:
				moveDownSmall();
				break;
			case R.id.btn_compress:
				compress();
				label = "최소화";
				break;
			case R.id.btn_expand:
				expand();
				label = "최대화";
				break;
			}
			
            try {
            	URL url = new URL(mWebView.getUrl());
            	// Tracks the tap under the page's host. Compress and expand use fixed labels;
            	// every other view reports its button text, so those views must be Buttons.
            	GAUtils.easyTrack("뷰어", label == null ? ((Button)v).getText().toString() : label, url.getHost());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	};
    
	View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onLongClick(View v) {
			float newY = 0;
			switch (v.getId()) {
			case R.id.top_touch:
				moveTop();
				break;
			case R.id.bottom_touch:
				// This is the maximum scroll: content height in view pixels minus the visible
				// height. For example, content 1500 at scale 2 with height 800 gives 3000 − 800 =
				// 2200.
				float scrollLength = mWebView.getContentHeight() * mCurrentScale - mWebView.getHeight();
				newY = scrollLength;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// No listener is attached to this animator, so taps are not blocked while it
					// runs.
					ObjectAnimator downAnim = ObjectAnimator.ofInt(mWebView, "scrollY", new int[] {mWebView.getScrollY(), (int) newY });
					downAnim.setDuration(400);
					downAnim.start();
				}else {
					mWebView.scrollTo(0, (int) newY);
				}
				break;
			}
			
			// Returns true so the long press is consumed and no normal click follows it.
			return true;
		}
	};
	
    /**
     * Callers attach this before start(), so onAnimationStart sets the flag. Android's Animator
     * also calls onAnimationEnd after a cancel, so the flag is cleared in either case.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void addObjectAnimatorListener(ObjectAnimator downAnim){
    	downAnim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				mAnimatorRunning = true;
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				mAnimatorRunning = false;
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
    }
    
    /**
     * Animates to position 0 over 400 ms, without the listener that blocks taps.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void moveTop(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator downAnim = ObjectAnimator.ofInt(mWebView, "scrollY", new int[] {mWebView.getScrollY(), 0});
			downAnim.setDuration(400);
			downAnim.start();
		}else {
			mWebView.scrollTo(0, 0);
		}
	}
    
    /**
     * Target position of the most recent step, in view pixels; it is shared across the scroll
     * methods.
     */
    private float scrollY;
    /**
     * Overlap between pages: pageDown subtracts it from the one-height step and pageUp adds it.
     */
    private float dupplicateHegiht;
    @Override
    public boolean isPageUp(){
    	return true;
    }
	/**
	 * Targets one view height above the current position, clamped at 0. From 1800 with height 800
	 * the target is 1000; from 500, 500 − 800 is not positive, so the target is 0.
	 */
	@Override
	public void pageUp() {
		
		if (mWebView.getScrollY() - mWebView.getHeight() > 0) {
			scrollY = mWebView.getScrollY() - mWebView.getHeight() + dupplicateHegiht;
		}else {
			scrollY = 0;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator upAnim = ObjectAnimator.ofInt(mWebView, "scrollY", new int[] {mWebView.getScrollY(), (int) scrollY});
			addObjectAnimatorListener(upAnim);
			upAnim.setDuration(600);
			upAnim.start();
		}else {
			mWebView.scrollTo(0, (int) scrollY);
		}
	}

    public boolean isPageDown(){
    	return true;
    }
	/**
	 * Steps one view height down until the bottom edge reaches the content end. For example, at
	 * 1000 with height 800 and content 1500 at scale 2, 1800 < 3000, so the target is 1800. From
	 * 2300, 3100 is not below 3000, so the target is the last full screen, 2200.
	 */
	@Override
	public void pageDown() {
		Log.d(TAG, "mWebView.getScrollY() : " + mWebView.getScrollY());
		Log.d(TAG, "mWebView.getHeight() : " + mWebView.getHeight());
		Log.d(TAG, "mWebView.getContentHeight() : " + mWebView.getContentHeight());
		Log.d(TAG, "mCurrentScale : " + mCurrentScale);
		
		if (mWebView.getScrollY() + mWebView.getHeight() < mWebView.getContentHeight() * mCurrentScale) {
			scrollY = mWebView.getScrollY() + mWebView.getHeight() - dupplicateHegiht;					
		}else {
			scrollY = mWebView.getContentHeight()*mCurrentScale - mWebView.getHeight();
		}
		

		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator downAnim = ObjectAnimator.ofInt(mWebView, "scrollY", new int[] {mWebView.getScrollY(), (int) scrollY });
			addObjectAnimatorListener(downAnim);
			downAnim.setDuration(600);
			downAnim.start();
		}else {
			mWebView.scrollTo(0, (int) scrollY);
		}
	}

    /**
     * With false, the manager leaves small_bottom_touch as the layout defines it instead of making
     * it visible.
     */
    public boolean isMoveDownSmall(){
    	return false;
    }
	/**
	 * Uses the same end test as pageDown but steps by 10 dp converted to pixels, over 400 ms
	 * instead of 600.
	 */
	@Override
	public void moveDownSmall() {
		
		if (mWebView.getScrollY() + mWebView.getHeight() < mWebView.getContentHeight() * mCurrentScale) {
			scrollY = mWebView.getScrollY() + SizeUtil.dpToPx(10);					
		}else {
			scrollY = mWebView.getContentHeight()*mCurrentScale - mWebView.getHeight();
		}
		

		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator downAnim = ObjectAnimator.ofInt(mWebView, "scrollY", new int[] {mWebView.getScrollY(), (int) scrollY });
			addObjectAnimatorListener(downAnim);
			downAnim.setDuration(400);
			downAnim.start();
		}else {
			mWebView.scrollTo(0, (int) scrollY);
		}
		
	}

    /**
     * With false, the manager does not make btn_viewer visible.
     */
    public boolean isBooklogViewer(){
    	return false;
    }
	/**
	 * Does nothing for a plain instance. A subclass flips the button between the viewer_on and
	 * viewer_off labels and saves the matching flag under its class name.
	 */
	@Override
	public void showBooklogViewer() {
		if (!TAG.equals(DetailWebViewDefaultToolbar.class.getSimpleName())) {
			if (mPq.button(R.id.btn_viewer).getText().equals(mFragment.getString(R.string.viewer_on))) {
				mPq.button(R.id.btn_viewer).setText(R.string.viewer_off);
				SettingPreferencesUtils.setBooklogViewer(TAG, false);
			} else {
				mPq.button(R.id.btn_viewer).setText(R.string.viewer_on);
				SettingPreferencesUtils.setBooklogViewer(TAG, true);
			}
		}
	}

	/**
	 * Shows the toolbar row and hides btn_expand; compress does the reverse, so exactly one of the
	 * two is visible after either call.
	 */
	@Override
	public void expand() {
		if (!TAG.equals(DetailWebViewDefaultToolbar.class.getSimpleName())) {
			SettingPreferencesUtils.setViewerToolbarCompress(TAG, false);
		}
		mPq.id(R.id.webview_detail_toolbar).show();
		mPq.id(R.id.btn_expand).hide();
		
	}

	@Override
	public void compress() {
		if (!TAG.equals(DetailWebViewDefaultToolbar.class.getSimpleName())) {
			SettingPreferencesUtils.setViewerToolbarCompress(TAG, true);
		}
		mPq.id(R.id.webview_detail_toolbar).hide();
		mPq.id(R.id.btn_expand).show();
	}
	
	/**
	 * Defaults to false, so the toolbar starts expanded when nothing has been saved.
	 */
	public boolean getViewerToolbarCompress(){
		return SettingPreferencesUtils.getViewerToolbarCompress(TAG, false);
	}
	
	@Override
	public void init() {
	}
	
    /**
     * List, previous and next report false, so the manager never shows or wires those buttons and
     * never reaches the empty actions.
     */
    public boolean isList(){
    	return false;
    }
	@Override
	public void list() {
		
	}
	
    public boolean isPrev(){
    	return false;
    }
	
	@Override
	public void prev() {
		
	}
	
    public boolean isNext(){
    	return false;
    }
	@Override
	public void next() {
		
	}

	@Override
	public void onPageStarted() {
		
	}

	@Override
	public void onPageFinished() {
		
	}
}
