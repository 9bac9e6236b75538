/*
 * Reads values out of org.json objects and converts them with Gson. Arrays of objects become lists
 * of string maps or of a given class: each element's text is passed to Gson. The single-field
 * getters wrap org.json accessors and turn a JSONException, such as one for a missing key or wrong
 * type, into a NullPointerException whose message starts with the key name. toJSONObject instead
 * returns null for text that does not parse.
 */
package com.valsanex.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static ArrayList<Map<String, String>> getList(String json) throws Exception {
        return getList(new JSONArray(json));
    }

    public static ArrayList<Map<String, String>> getList(JSONObject result, String name) throws Exception {
        return getList(getJSONArray(result, name));
    }

    /**
     * Every element must be a JSON object, or the cast throws ClassCastException; each one is
     * turned back into text and parsed by Gson into a map of strings, and an empty array gives an
     * empty list.
     */
    public static ArrayList<Map<String, String>> getList(JSONArray array) throws Exception {
        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); ++i) {
            JSONObject object = (JSONObject) array.get(i);
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            Gson gson = new Gson();
            data.add((Map<String, String>) gson.fromJson(object.toString(), type));
        }
        return data;
    }

    /**
     * A missing key or a value that is not an array makes getJSONArray throw, and each element
     * must be an object, since getJSONObject throws otherwise.
     */
    public static <T> ArrayList<T> toList(JSONObject result, String name, Class<T> clazz) throws Exception {
        JSONArray json = getJSONArray(result, name);
        ArrayList<T> data = new ArrayList<T>();
        for (int i = 0; i < json.length(); ++i) {
            T cls = toObject(json.getJSONObject(i), clazz);
            data.add(cls);
        }
        return data;
    }

    public static <T> T toObject(JSONObject json, Class<T> clazz) {
        return new Gson().fromJson(json.toString(), clazz);
    }

    /**
     * Relies on getJSONObject, which yields null when the value exists but is not an object.
     */
    public static Map<String, String> getItem(JSONObject data, String name) {
        JSONObject item = getJSONObject(data, name);
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(item.toString(), type);
    }

    public static JSONObject toJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the key holds something other than an object, such as a string or an
     * array; a missing key throws a NullPointerException naming the key.
     */
    public static JSONObject getJSONObject(JSONObject result, String name) {
        JSONObject target = null;
        try {
            if (JSONObject.class.isInstance(result.get(name))) {
                target = (JSONObject) result.get(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new NullPointerException(name + " JSONException");
        }
        return target;
    }

    public static JSONArray getJSONArray(JSONObject result, String name) throws Exception {
        return result.getJSONArray(name);
    }

    public static String get(JSONObject result, String name) {
        return getString(result, name);
    }

    /**
     * org.json turns numbers and booleans into their text here, so such values are returned rather
     * than rejected.
     */
    public static String getString(JSONObject result, String name) {
        String target = null;
        try {
            target = result.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new NullPointerException(name + " JSONException");
        }
        return target;
    }

    public static boolean getBoolean(JSONObject result, String name) {
        boolean target = false;
        try {
            target = result.getBoolean(name);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new NullPointerException(name + " JSONException");
        }
        return target;
    }

    /**
     * Values that org.json cannot read as an int, such as non-numeric text, end in the
     * NullPointerException below.
     */
    public static int getInt(JSONObject result, String name) {
        int target = -1;
        try {
            target = result.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new NullPointerException(name + " JSONException");
        }
        return target;
    }

    /**
     * True when the key is absent or its text is empty; because has() is checked first, a missing
     * key returns true instead of throwing.
     */
    public static boolean isEmpty(JSONObject result, String name) {
        try {
            if (!result.has(name) || TextUtils.isEmpty(result.getString(name))) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new NullPointerException(name + " JSONException");
        }
        return false;
    }

}
