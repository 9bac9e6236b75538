/*
 * Same commit-on-write SharedPreferences helpers as AbstractPreferencesUtils, but fixed to the
 * "DEFAULT" file, which RecentPreferencesUtils also writes. INFO_VERSION and MAINTENANCE are key
 * names for callers.
 */
package com.obroto.booklog.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.obroto.booklog.AppApplication;

public class PreferencesUtils {
    public static final String      INFO_VERSION    = "INFO_VERSION";
    public static final String      MAINTENANCE     = "MAINTENANCE";

    private static final String     FILE_NAME       = "DEFAULT";

    public static void putString(String key, String val) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        // commit persists synchronously, so a getString right after this call sees the new value.
        editor.commit();
    }

    public static String getString(String key) {
        SharedPreferences pref = getSharedPreferences();
        // A missing key gives the empty string. Int and boolean reads take a caller default, and
        // the one-argument boolean form falls back to false.
        return pref.getString(key, "");
    }

    public static void putInt(String key, int val) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public static int getInt(String key, int defaultVal) {
        SharedPreferences pref = getSharedPreferences();
        return pref.getInt(key, defaultVal);
    }

    public static void putBoolean(String key, boolean val) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences pref = getSharedPreferences();
        return pref.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        SharedPreferences pref = getSharedPreferences();
        return pref.getBoolean(key, defaultVal);
    }

    private static SharedPreferences getSharedPreferences() {
        // Reopens the file on every call through the application singleton, which must already
        // exist.
        return AppApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
