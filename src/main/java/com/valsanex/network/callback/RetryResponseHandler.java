/*
 * Lets a response handler hold a callback that sends its request again.
 */
package com.valsanex.network.callback;

public interface RetryResponseHandler {

	public void setRetryCallBack(RetryCallBack callBack);

	public static interface RetryCallBack {
		public void onRetry();
	}
}
