/*
 * Static SharedPreferences helpers in which every call names the preference file, so subclasses
 * can keep separate files with their own keys. Each write opens an editor and commits
 * synchronously, so the value is persisted when the call returns. Each read reopens the file
 * through the application singleton, so callers never pass a Context.
 */
package com.obroto.booklog.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.obroto.booklog.AppApplication;

public abstract class AbstractPreferencesUtils {

    public static void putString(String fileName, String key, String val) {
        SharedPreferences pref = getSharedPreferences(fileName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public static String getString(String fileName, String key) {
        SharedPreferences pref = getSharedPreferences(fileName);
        // Returns the empty string when the key is absent.
        return pref.getString(key, "");
    }

    public static void putInt(String fileName, String key, int val) {
        SharedPreferences pref = getSharedPreferences(fileName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public static int getInt(String fileName, String key, int defaultVal) {
        SharedPreferences pref = getSharedPreferences(fileName);
        return pref.getInt(key, defaultVal);
    }

    public static void putBoolean(String fileName, String key, boolean val) {
        SharedPreferences pref = getSharedPreferences(fileName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static boolean getBoolean(String fileName, String key) {
        SharedPreferences pref = getSharedPreferences(fileName);
        // An absent key reads as false; use the three-argument overload for a different default.
        return pref.getBoolean(key, false);
    }

    public static boolean getBoolean(String fileName, String key, boolean defaultVal) {
        SharedPreferences pref = getSharedPreferences(fileName);
        return pref.getBoolean(key, defaultVal);
    }

    private static SharedPreferences getSharedPreferences(String fileName) {
        // Requires AppApplication.getInstance() to return a live instance. Files opened here are
        // private to the app.
        return AppApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
