/*
 * Text-response counterpart of the JSON handler: it logs every response through LoopjClient.log
 * and on failure offers the same retry dialog. OK runs the callback from setRetryCallBack and
 * Cancel calls onClickCancel. Unlike the JSON handler it needs an Activity and has no separate
 * failure hook, so a failure only logs and asks.
 */
package com.valsanex.network.loopj;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valsanex.network.R;
import com.valsanex.network.callback.RetryResponseHandler;

import org.apache.http.Header;

public abstract class LogTextHttpResponseHandler extends TextHttpResponseHandler implements RetryResponseHandler {

	private Activity mActivity;
	private RetryCallBack mRetryCallBack;

	public LogTextHttpResponseHandler(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void setRetryCallBack(RetryCallBack retryCallBack) {
		mRetryCallBack = retryCallBack;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		LoopjClient.log(this, statusCode, headers, responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		LoopjClient.log(this, statusCode, headers, responseString, throwable.getMessage());

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("").setMessage(R.string.msg_retry)
				.setCancelable(true);
		builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mRetryCallBack.onRetry();
			}
		});
		builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onClickCancel();
			}
		});
		// Here the finishing check comes after the dialog is built, so the builder is thrown away
		// when the activity is closing.
		if (!mActivity.isFinishing()) {
			builder.create().show();
		}
	}

	public abstract void onClickCancel();

}
