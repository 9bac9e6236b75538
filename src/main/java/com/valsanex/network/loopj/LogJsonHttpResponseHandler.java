/*
 * Sits between loopj and a concrete handler: loopj's callbacks arrive here, and subclasses get the
 * simpler onFailure and onRetryClickCancel. LoopjClient.request calls setRetryCallBack before it
 * sends, so the retry callback is in place before any failure arrives. The context builds the
 * dialog and, when it is an Activity, decides whether the dialog may still be shown.
 */
package com.valsanex.network.loopj;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.valsanex.network.R;
import com.valsanex.network.callback.RetryResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Logs every response. On either failure path it calls onFailure, then offers a retry dialog whose
 * OK button runs the callback from setRetryCallBack.
 */
public abstract class LogJsonHttpResponseHandler extends JsonHttpResponseHandler implements RetryResponseHandler {

	private Context mContext;
	private RetryCallBack mRetryCallBack;

	public LogJsonHttpResponseHandler(Context context) {
		mContext = context;
	}

	@Override
	public void setRetryCallBack(RetryCallBack retryCallBack) {
		mRetryCallBack = retryCallBack;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		LoopjClient.log(this, statusCode, headers, responseString);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Only logs and does not call super; subclasses override this method and call super to
		// keep the log entry.
		LoopjClient.log(this, statusCode, headers, response.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LoopjClient.log(this, statusCode, headers, responseString, throwable.getMessage());
		onFailure();
		onRetry();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// The throwable's text is logged as the content, and errorResponse is not logged.
		LoopjClient.log(this, statusCode, headers, throwable.toString());
		onFailure();
		onRetry();
	};

	@Override
	public void onFinish() {
		super.onFinish();
	}

	public abstract void onFailure();

	public abstract void onRetryClickCancel();

	private void onRetry() {
		// A non-Activity context skips the finishing check and always gets the dialog.
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("").setMessage(R.string.msg_retry)
				.setCancelable(true);
		builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Relies on setRetryCallBack having run before the failure.
				mRetryCallBack.onRetry();
			}
		});
		builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				onRetryClickCancel();
			}
		});
		builder.create().show();

	}
}
