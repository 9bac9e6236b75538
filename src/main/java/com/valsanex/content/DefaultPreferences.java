/*
 * Thin wrapper over one named private SharedPreferences file, "DEFAULT" unless another name is
 * given, storing strings and longs. Writes use apply, so they return before the disk write
 * finishes, while reads in the same process see the new value at once. Each getInstance call
 * builds a new wrapper rather than returning a shared one. ObjectPreferences stores its JSON
 * strings through this class.
 */
package com.valsanex.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsanex.security.PackageCheck;

public class DefaultPreferences {

    public static final String DEFAULT_NAME = "DEFAULT";

    protected Context mContext;
    protected SharedPreferences mSharedPreferences;

    /**
     * @param context App context
     */
    public DefaultPreferences(Context context) {
        this(context, DEFAULT_NAME);
    }

    public DefaultPreferences(Context context, String name) {
        // Runs before the preferences file is opened, so every new wrapper repeats the check.
        PackageCheck.checkPackages(context);
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static DefaultPreferences getInstance(Context context) {
        return new DefaultPreferences(context);
    }

    public static DefaultPreferences getInstance(Context context, String name) {
        return new DefaultPreferences(context, name);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // A missing key reads as the empty string, which ObjectPreferences treats as no value.
        return mSharedPreferences.getString(key, "");
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return mSharedPreferences.getLong(key, 0);
    }

    public void removeString(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
