/*
 * Bridge object whose @JavascriptInterface methods can be called by page scripts. One method
 * stores a read page in the recent list, one turns extracted text into escaped HTML and opens
 * ViewerActivity with it, and one only logs. Each method reaches the app through the fragment
 * passed at construction.
 */
package com.obroto.booklog.activity.web.toolbar.detail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.viewer.ViewerActivity;
import com.obroto.booklog.app.ActivityUtils;
import com.obroto.booklog.base.bean.RecentItem;
import com.obroto.booklog.preferences.RecentPreferencesUtils;

/**
 * 자바스크립트 브릿지 오브젝트.
 * 
 * 뷰어에서 사용되는 자바스크립트 브릿지를 정의한다.
 */
public final class DetailJavascriptInterface {
	public final static String JS_INTERFACE_PKG = "interface"; // 브릿지 패키지 이름

	private String TAG = getClass().getSimpleName();

	Fragment mFragment;

	/**
	 * 자바스크립트 브릿지 생성자
	 * 
	 * @param fragment
	 */
	public DetailJavascriptInterface(Fragment fragment) {
		mFragment = fragment;
	}

	/**
	 * 웹 페이지에서 호출되며, 호출 시작과 종료를 로그로 남긴다.
	 */
	@JavascriptInterface
	public void executeScript(final String script) {
		Log.i(TAG, "executeScript Start");
		Log.i(TAG, "executeScript Finished");
	}
	
	/**
	 * 읽은사이트 저장
	 */
	@JavascriptInterface
	public void saveRecentItem(final String id, 
			final String site, final String title, 
			final String subject, final String url, final String image) {
		// The same RecentItem, built from the six strings exactly as given, is passed to both
		// preference updates, first the recent list and then the zzim update.
		RecentItem item = new RecentItem(id, site, title, subject, url, image);
		RecentPreferencesUtils.putRecentItem(item);
		
		RecentPreferencesUtils.upadteZzimItem(item);
	}
	
	/**
	 * 자바스크립트로 선별된 본문를 활용해 resource와 함께 뷰어실행
	 * @param subject
	 */
	@JavascriptInterface
	public void loadViewer(String title, String subject, String viewerContent) {
		
		// The subject is HTML-escaped and shown in bold. The body has every tag removed, with (?s)
		// letting a tag span lines, and then any leftover '<' is escaped and newlines become
		// breaks. For example, "a<b>x</b>\n<c" becomes "ax<br />&lt;c", because "<c" has no
		// closing '>' and so survives the strip.
		String newContents = "<br /><b>" + TextUtils.htmlEncode(subject == null ? "" : subject) + "</b><br />"
				+ viewerContent.replaceAll("(?s)\\<.*?\\>","").replace("<", "&lt;").replaceAll("\n","<br />");
		
        Intent i = new Intent(mFragment.getActivity(), ViewerActivity.class);
    	i.putExtra("contents", newContents);
    	i.putExtra("title", title);
        i.putExtra("subject", subject);
        ActivityUtils.startActivityForResult(mFragment, i, 0);		
	}
	
	/**
	 * Bridge calls arrive on a background thread, but a WebView must be used on the UI thread, so
	 * the load is posted with runOnUiThread.
	 */
	private void callWebViewMethod(final String url) {
		mFragment.getActivity().runOnUiThread(new Runnable() {
			
			@Override
            public void run() {
                // Finds the WebView by R.id.webview in the activity at run time instead of keeping
                // a stored reference.
                WebView newContentView = (WebView )mFragment.getActivity().findViewById(R.id.webview);
                newContentView.loadUrl(url);
            }
        });
	}
}
