/*
 * Forwards messages to android.util.Log with a level marker prefixed to the tag, and only when the
 * app_logMessageEnalbed boolean resource is true.
 */
package com.obroto.common.util;

import android.util.Log;

import com.obroto.common.CommonApplication;
import com.valsanex.content.ResourceUtils;

public class LogUtils {
    public static void v(String tag, String message) {
        if (enabledLogMessage()) Log.v("[V] " + tag, message);
    }

    public static void d(String tag, String message) {
        if (enabledLogMessage()) Log.d("[D] " + tag, message);
    }

    public static void i(String tag, String message) {
        if (enabledLogMessage()) Log.i("[I] " + tag, message);
    }

    public static void w(String tag, String message) {
        if (enabledLogMessage()) Log.w("[W] " + tag, message);
    }

    // 테스트용
    public static void t(String tag, String message, boolean isTest) {
        // Logs at debug level only when the resource flag and isTest are both true.
        if (enabledLogMessage() && isTest) Log.d("[TEST] " + tag, message);
    }

    private static boolean enabledLogMessage() {
        // The flag is looked up again on every call through the application instance, so that
        // instance has to exist before anything is logged.
        return ResourceUtils.getBoolean(CommonApplication.getInstance(), "app_logMessageEnalbed");
    }
}
