/*
 * Holds one AsyncHttpClient for the process and sends GET or POST requests through it. The client
 * is built lazily on first use, with an App-Version header, an "android" user agent, persistent
 * cookies and a 15-second timeout. request wires a retry callback into the handler that sends the
 * identical request again, then sends it. requestIgnore sends once with no retry wiring. log dumps
 * request and response details to logcat when debug logging is on.
 */
package com.valsanex.network.loopj;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.valsanex.network.callback.RetryResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class LoopjClient {

	public static final String TAG = "LoopjClient";
	/** Requests and responses are logged only where the LoopjClient tag is set to DEBUG. */
	private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

	private static final String HEADER_APP_VERSION_VALUE = "os=android&version=%s";
	private static final String HEADER_APP_VERSION_NAME = "App-Version";

	public static final String GET = "get";
	public static final String POST = "post";

	/**
	 * Built on the first getClient call; the context passed at that point backs the cookie store
	 * and the version header for all later requests.
	 */
	private static AsyncHttpClient sClient;

	public static AsyncHttpClient getClient(Context context, Map<String, String> extraHeader) {
		if (sClient == null) {
			sClient = new AsyncHttpClient();
			PersistentCookieStore cookieStore = new PersistentCookieStore(context);

			sClient.addHeader(HEADER_APP_VERSION_NAME, getHeaderAppVersion(context));
			sClient.setUserAgent("android");
			sClient.setCookieStore(cookieStore);
			sClient.setTimeout(15000);

		}

		// 增加特别的头部
		if (extraHeader != null) {
			// Extra headers go onto the shared client, so they stay on every later request too;
			// requests sent here pass theirs per request instead.
			for (Map.Entry<String, String> entry : extraHeader.entrySet()) {
				sClient.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return sClient;
	}

	private static String getHeaderAppVersion(Context context) {
		// With versionCode 12, the header value becomes os=android&version=12.
		return String.format(HEADER_APP_VERSION_VALUE, getAppVersion(context));
	}

	public static void log(AsyncHttpResponseHandler handler, int statusCode, Header[] headers, String content) {
		log(handler, statusCode, headers, content, null);
	}

	public static void log(AsyncHttpResponseHandler handler, int statusCode, Header[] headers,
			String content, String errorMsg) {
		// DEBUG is read once when the class loads, so changing the log level afterwards has no
		// effect until the process restarts.
		if (!DEBUG) {
			return;
		}
		Log.w(TAG, "Request URI\n" + handler.getRequestURI());

		Log.w(TAG, "Request Header");
		for (Header header : handler.getRequestHeaders()) {
			Log.i(TAG, header.getName() + " : " + header.getValue());
		}

		Log.w(TAG, "Response Status Code : " + statusCode);
		Log.w(TAG, "Response Header");
		if (headers != null) {
			for (Header header : headers) {
				Log.w(TAG, header.getName() + " : " + header.getValue());
			}
		}
		Log.w(TAG, "Response");
		Log.w(TAG, content == null ? "null" : content);
		if (errorMsg != null) {
			Log.w(TAG, "Error Msg : " + errorMsg);
		}
	}

	/**
	 * Reads this app's versionCode; the checked not-found case becomes a RuntimeException, so
	 * callers need no try block.
	 */
	public static int getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static void requestIgnore(Context context, final String method, final String url,
			final Map<String, String> headers, final RequestParams params, final ResponseHandlerInterface responseHandler) {
		innerRequest(context, method, url, headers, params, responseHandler);
	}

	public static void request(final Context context, final String method, final String url,
			final Map<String, String> headers, final RequestParams params,
			final ResponseHandlerInterface responseHandler) {
		// The handler must implement RetryResponseHandler, as LogJsonHttpResponseHandler does; any
		// other type throws ClassCastException before anything is sent.
		RetryResponseHandler retryHandler = (RetryResponseHandler) responseHandler;
		retryHandler.setRetryCallBack(new RetryResponseHandler.RetryCallBack() {

			@Override
			public void onRetry() {
				// Sends again with the same arguments and the same handler object, which then
				// handles the retried response.
				innerRequest(context, method, url, headers, params, responseHandler);
			}
		});
		innerRequest(context, method, url, headers, params, responseHandler);
	}

	private static void innerRequest(Context context, String method, String url,
			Map<String, String> headers, RequestParams params, ResponseHandlerInterface responseHandler) {
		// The method must equal "post" or "get" exactly. Any other value sends nothing, and null
		// throws. The extra headers go with this request alone.
		Header[] extraHeaders = new Header[headers == null ? 0 : headers.size()];
		if (headers != null) {
			// Two map entries fill a two-slot array in iteration order; a null map leaves a
			// zero-length array.
			int i = 0;
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				extraHeaders[i++] = new BasicHeader(entry.getKey(), entry.getValue());
			}
		}
		if (method.equals(POST)) {
			// getClient gets null here, so nothing is added to the shared client's headers; the
			// request Context and content type are passed as null.
			getClient(context, null).post(null, url, extraHeaders, params, null, responseHandler);

		} else if (method.equals(GET)) {
			getClient(context, null).get(null, url, extraHeaders, params, responseHandler);
		}
	}
}
