/*
 * Receives the outcome of a JSON request: failure, a parsed object, or a declined retry.
 */
package com.valsanex.network.callback;

import android.content.Context;

import org.json.JSONObject;

public interface JsonCallback {

	void onFailure(Context context);

	void onSuccess(Context context, JSONObject object);

	void onRetryClickCancel(Context context);
}
