/*
 * Static helpers that cover WebView differences between Android releases, some through reflective
 * calls to WebSettings methods named by string.
 */
package com.valsanex.webkit;

import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import lang.reflect.MethodInvoker;

final public class PWebViewUtils {

	public static void evaluateJavascriptCompat(WebView webView, String code) {
		// Below KitKat the string goes to loadUrl, so it runs as script only when given as a
		// javascript: URL; from KitKat it is evaluated directly and its result is dropped.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			webView.loadUrl(code);
		} else {
			webView.evaluateJavascript(code, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
				}
			});
		}
	}

	public static String getDefaultPluginState() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ?
			WebSettings.PluginState.ON.name() : WebSettings.PluginState.OFF.name();
	}

	public static boolean isExcludedUrlWhenOnCreateWindow(String targetUrl) {
		if (targetUrl == null) return false;
		// Only the host is compared with one fixed map host, so any path or query on it matches; a
		// URL without a host gives false.
		String host = Uri.parse(targetUrl).getHost();
		return "m.map.daum.net".equals(host);
	}

	public static boolean isEmptyContent(WebView webView) {
		return webView != null && webView.getContentHeight() == 0;
	}

	public static boolean setPageCache(WebSettings settings) {
		// The property fallback runs only when the capacity call returns false, because ||
		// short-circuits.
		return setPageCacheCapacity(settings, 2) ||
			setProperty(settings, "use_minimal_memory", "false");
	}

	@SuppressWarnings("unchecked")
	private static boolean setPageCacheCapacity(WebSettings settings, int capacity) {
		try {
			return (boolean)MethodInvoker.invokeMethod(settings.getClass(), settings,
				"setPageCacheCapacity",
				new Class[] { int.class },
				new Object[]{capacity});
		} catch (NoSuchFieldError e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private static boolean setProperty(WebSettings settings, String prop, String value) {
		// Below Ice Cream Sandwich MR1 the reflective call is not attempted at all.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			return false;
		}
		try {
			return (boolean)MethodInvoker.invokeMethod(settings.getClass(), settings,
				"setProperty",
				new Class[] { String.class, String.class },
				new Object[]{prop, value});
		} catch (Throwable e) {
			return false;
		}
	}
}
