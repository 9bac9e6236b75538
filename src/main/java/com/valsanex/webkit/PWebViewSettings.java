package com.valsanex.webkit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

final public class PWebViewSettings {
	
	/**
	 * The body is empty, so calling this leaves the WebView's settings as they were.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.KITKAT) public static void updateWebViewSettings(Context ctx, WebView webView) {
	}
	
	private static final String APP_CACHE_DIR_NAME = "appcache";
	@SuppressWarnings("unused")
	private static final String APP_GEOLOCATION_DIR_NAME = "geolocation";
	private static final String APP_DATABASE_DIR_NAME = "databases";
}
