/*
 * Wraps android.util.Log so verbose and debug messages are written only when the
 * booklog_logMessageEnalbed boolean resource is true, with "[L] " in front of the tag. t also
 * requires isTest and uses "[TEST] ". The resource is read again on each call.
 */
package com.obroto.booklog.common.util;

import android.util.Log;

import com.obroto.booklog.AppApplication;
import com.valsanex.content.ResourceUtils;

public class LogUtils {
    public static void v(String TAG, String msg) {
        if (enabledLogMessage())
            Log.v("[L] " + TAG, msg);
    }

    public static void d(String TAG, String msg) {
        if (enabledLogMessage())
            Log.d("[L] " + TAG, msg);
    }

    public static void t(String TAG, String msg, boolean isTest) {
        if (enabledLogMessage() && isTest)
            Log.d("[TEST] " + TAG, msg);
    }

    private static boolean enabledLogMessage() {
        return ResourceUtils.getBoolean(AppApplication.getInstance(), "booklog_logMessageEnalbed");
    }
}
