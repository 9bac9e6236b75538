/*
 * Adds the menu and favorite buttons to the shared web toolbar for this novel site. It makes both
 * buttons visible and has each one run a line of page JavaScript in the inherited WebView when
 * tapped.
 */
package com.obroto.booklog.activity.web.toolbar.basic.novel;

import android.view.View;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.web.BasicWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.basic.MainWebViewToolbarListener;
import com.obroto.booklog.base.webview.javascript.JavascriptUtils;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class MunpiaWebViewToolbarListener extends MainWebViewToolbarListener {

	public MunpiaWebViewToolbarListener(BasicWebViewFragment fragment, View v,
			CatchScrollWebView webView, String url) {
		super(fragment, v, webView, url);
		mV.findViewById(R.id.btn_menu).setVisibility(View.VISIBLE);
		mV.findViewById(R.id.btn_favorite).setVisibility(View.VISIBLE);
		
		
		// The listener field is initialized after super() returns and before the rest of this body
		// runs, so it is already non-null when it is registered here.
		mV.findViewById(R.id.btn_menu).setOnClickListener(onClickListener);
		mV.findViewById(R.id.btn_favorite).setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_menu:
				// Calls the page's own go_menu function with these arguments, so it works only on
				// pages that define that function.
				JavascriptUtils.excuteJavasctipt(mWebView, "go_menu('left', 'left_main', true);");
				break;
			case R.id.btn_favorite:
				// A root-relative URL, so the favorites page is loaded from the host that is
				// currently open.
				JavascriptUtils.excuteJavasctipt(mWebView, "location.href='/?menu=prefer'");
				break;
			}
			
		}
	};
}
