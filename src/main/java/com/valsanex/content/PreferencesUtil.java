/*
 * Static helpers that read and write single values in the private "DEFAULT" preferences file, the
 * same file DefaultPreferences opens by default. Each call opens the file through
 * getSharedPreferences, which first calls PackageCheck.checkPackages. Writes use apply, so they
 * return before the data reaches disk, while later reads in the same process already see it.
 */
package com.valsanex.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.valsanex.security.PackageCheck;

public class PreferencesUtil {

    private static final String DEFAULT_NAME = "DEFAULT";

    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // Passes a null default, which innerGetString turns into "", so a missing key returns the
        // empty string.
        return innerGetString(context, key, null);
    }

    public static String getString(Context context, String key, @Nullable String defValue) {
        return innerGetString(context, key, defValue);
    }

    private static String innerGetString(Context context, String key, @Nullable String defValue) {
        // A null default becomes "", so a missing key never yields null; for example,
        // getString(ctx, "k", null) on an empty file returns "".
        String defVal = defValue == null ? "" : defValue;

        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, defVal);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds another type, for example a
     * value written with putLong.
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The int default widens to long before the lookup, so -1 becomes -1L.
     */
    public static long getLong(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defValue);
    }


    /**
     * Every public method routes through here, so the check runs on each read and each write.
     */
    private static SharedPreferences getSharedPreferences(Context context){
        PackageCheck.checkPackages(context);
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
    }
}
