/*
 * Keeps the scheme-specific part of the latest broadcast's data URI, which for a package: URI is
 * the package name, and its action in static fields; each new broadcast overwrites both.
 */
package com.obroto.booklog.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ApplicationBroadcastReceiver extends BroadcastReceiver {

	public static String sPackageName = "";
	public static String sAction = "";

	private String TAG = getClass().getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		sPackageName = intent.getData().getEncodedSchemeSpecificPart();
		sAction = intent.getAction();
		Log.i(TAG, sPackageName + " - " + intent.getAction());
	}

}
