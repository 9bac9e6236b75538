/*
 * Implements HttpHelper on top of LoopjClient. Each request builds a LogJsonHttpResponseHandler
 * that shows a loading dialog on start and hands parsed JSON to the caller's JsonCallback. It also
 * passes failures and retry cancels on to that callback. With the ignore flag the request instead
 * goes out with a handler that discards the response, so the callback and the loading dialog are
 * never used.
 */
package com.valsanex.network.loopj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valsanex.network.HttpHelper;
import com.valsanex.network.TransparentProgressDialog;
import com.valsanex.network.callback.JsonCallback;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoopjHttpHelper extends HttpHelper {

	/**
	 * Returns a new helper on every call rather than a shared one.
	 */
	public static HttpHelper getInstance(Context context) {
		return new LoopjHttpHelper(context);
	}

	private LoopjHttpHelper(Context context) {
		super(context);
	}

	@Override
	public void request(String method, String url, Map<String, String> headers, RequestParams params,
			boolean showLoading, JsonCallback callback) {

		request(method, url, headers, params, showLoading, callback, false);
	}

	@Override
	public void requestIgnore(String method, String url, Map<String, String> headers, RequestParams params,
			boolean showLoading, JsonCallback callback) {

		request(method, url, headers, params, showLoading, callback, true);
	}

	public void request(String method, String url, Map<String, String> headers, final RequestParams params,
			final boolean showLoading, final JsonCallback callback, boolean ignore) {

		Log.w(TAG, url);
		// params must be non-null, since its text is logged before anything is sent.
		Log.w(TAG, params.toString());

		LogJsonHttpResponseHandler responseHandler = new LogJsonHttpResponseHandler(mContext) {
			private TransparentProgressDialog mDialog;

			@Override
			public void onStart() {
				// The loading dialog is made only when showLoading is set and the context is an
				// Activity that is not finishing.
				if (showLoading && mContext != null && Activity.class.isInstance(mContext)
						&& !((Activity) mContext).isFinishing()) {
					mDialog = new TransparentProgressDialog(mContext);
					mDialog.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				// Cookies are synced before the finishing check, so they are kept even when the
				// screen has already closed.
				syncCookie();

				if (Activity.class.isInstance(mContext) && ((Activity) mContext).isFinishing()) {
					return;
				}
				callback.onSuccess(mContext, response);
			}

			@Override
			public void onFinish() {
				// Runs after the success or failure callback, so the loading dialog closes on both
				// paths.
				dismissDialog();
			}

			@Override
			public void onFailure() {
				callback.onFailure(mContext);
			}

			@Override
			public void onRetryClickCancel() {
				callback.onRetryClickCancel(mContext);
			}

			private void dismissDialog() {
				if (mContext != null && Activity.class.isInstance(mContext)
						&& !((Activity) mContext).isFinishing() && mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			}
		};

		if (ignore) {
			LoopjClient.requestIgnore(mContext, method, url, headers, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {

				}
			});
		} else {
			LoopjClient.request(mContext, method, url, headers, params, responseHandler);
		}
	}
}
