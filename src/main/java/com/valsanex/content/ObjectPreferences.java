/*
 * Stores objects as Gson JSON strings in a DefaultPreferences file. One fixed Type is used both to
 * write and to read, so generic types survive the round trip. get returns null when the key is
 * missing, since DefaultPreferences reads a missing key as "". MapPreferences and SetPreferences
 * build on this class.
 */
package com.valsanex.content;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ObjectPreferences<T> {

    private DefaultPreferences mDefaultPreferences;
    private Type mType;

    public ObjectPreferences(Context context, String name, Type type) {
        mDefaultPreferences = new DefaultPreferences(context, name);
        mType = type;
    }

    public static ObjectPreferences getInstance(Context context, String name, Class cls) {
        return new ObjectPreferences<>(context, name, cls);
    }

    public void put(String key, T object) {
        mDefaultPreferences.putString(key, toJson(object));
    }

    public T get(String key) {
        String string = mDefaultPreferences.getString(key);
        if (string.equals("")) {
            return null;
        }

        return fromJson(string);
    }

    public void remove(String key) {
        mDefaultPreferences.removeString(key);
    }


    private String toJson(T object) {
        Gson gson = new Gson();
        // Serializing with the stored Type, not the runtime class, keeps the JSON shape matching
        // what fromJson expects.
        return gson.toJson(object, getType());
    }

    private T fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, getType());
    }

    private Type getType() {
        return mType;
    }

    private T newInstance() {
        Gson gson = new Gson();
        return gson.fromJson("{}", getType());
    }


    /**
     * getString and putString bypass JSON, reading or writing the raw stored text under the same
     * key that put and get use.
     */
    public String getString(String key) {
        return mDefaultPreferences.getString(key);
    }

    public void putString(String key, String string) {
        mDefaultPreferences.putString(key, string);
    }

}
