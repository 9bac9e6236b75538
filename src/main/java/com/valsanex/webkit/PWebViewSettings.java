/*
 * Applies one fixed WebView setup: scripts and storage switched on, the database path set to a
 * private app directory, then the page-cache tweaks in PWebViewUtils.
 */
package com.valsanex.webkit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

final public class PWebViewSettings {
	
	/**
	 * JavaScript, DOM storage and databases on, and the page cache kept.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.KITKAT) public static void updateWebViewSettings(Context ctx, WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Context.getDir creates the directory if it is missing, and MODE_PRIVATE keeps it
		// readable only by this app.
		settings.setDatabasePath(ctx.getDir(APP_DATABASE_DIR_NAME, Context.MODE_PRIVATE).getPath());
		PWebViewUtils.setPageCache(settings);
	}

	private static final String APP_CACHE_DIR_NAME = "appcache";
	@SuppressWarnings("unused")
	private static final String APP_GEOLOCATION_DIR_NAME = "geolocation";
	private static final String APP_DATABASE_DIR_NAME = "databases";
}
