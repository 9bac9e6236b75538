/*
 * Gives JsonCallback empty failure and cancel methods, so a subclass need only implement
 * onSuccess.
 */
package com.valsanex.network.callback;

import android.content.Context;

public abstract class SimpleJsonCallback implements JsonCallback {

	@Override
	public void onFailure(Context context) {

	}

	@Override
	public void onRetryClickCancel(Context context) {
	}

}
