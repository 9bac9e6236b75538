/*
 * Persists a string-keyed map as one JSON value under mKey in a preferences file, through
 * ObjectPreferences with a LinkedHashMap type built from the value class. Every operation reads
 * and parses the whole map. put and remove then serialize and write the whole map back.
 * LinkedHashMap keeps insertion order through the JSON round trip, so the list methods return
 * entries in the order their keys were first added.
 */
package com.valsanex.content;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapPreferences<T> {

    public final static String FILE_NAME = DefaultPreferences.DEFAULT_NAME;
    private ObjectPreferences<LinkedHashMap<String, T>> mObjectPreferences;
    private String mKey;

    /**
     * @param context  App context
     * @param fileName FILE_NAME
     * @param name     Suggested class name
     * @param cls      value class of the map
     */
    public MapPreferences(Context context, String fileName, String name, Class cls) {
        // The runtime type LinkedHashMap<String, cls> lets Gson rebuild each value as cls instead
        // of a generic map of fields.
        Type type = TypeToken.getParameterized(LinkedHashMap.class, String.class, cls).getType();
        mObjectPreferences = new ObjectPreferences<>(context, fileName, type);
        mKey = name;
    }

    @Deprecated
    public static MapPreferences getInstance(Context context, String name) {
        return new MapPreferences<>(context, FILE_NAME, name, String.class);
    }

    public static MapPreferences getInstance(Context context, String name, Class cls) {
        return new MapPreferences<>(context, FILE_NAME, name, cls);
    }

    public static MapPreferences getInstance(Context context, String fileName, String name, Class cls) {
        return new MapPreferences<>(context, fileName, name, cls);
    }

    public void put(String key, T object) {
        LinkedHashMap<String, T> map = getMap();
        map.put(key, object);
        mObjectPreferences.put(mKey, map);
    }

    public T get(String key) {
        return getMap().get(key);
    }

    public boolean containsKey(String key) {
        return getMap().containsKey(key);
    }

    public void remove(String key) {
        LinkedHashMap<String, T> map = getMap();
        // Writes back only when something was removed, so removing an absent key costs no
        // serialization.
        if (map.remove(key) != null) {
            mObjectPreferences.put(mKey, map);
        }
    }

    public void removeAll() {
        mObjectPreferences.remove(mKey);
    }

    public ArrayList<T> getList() {
        return new ArrayList<>(getMap().values());
    }

    public ArrayList<Map.Entry<String, T>> getEntryList() {
        return new ArrayList<>(getMap().entrySet());
    }

    public ArrayList<String> getKeyList() {
        return new ArrayList<>(getMap().keySet());
    }

    public LinkedHashMap<String, T> getMap() {
        LinkedHashMap<String, T> map = mObjectPreferences.get(mKey);
        // With nothing stored, a fresh empty map is returned; changes to it are saved only when
        // put writes a map back.
        if (map == null) {
            return new LinkedHashMap<>();
        }
        return map;
    }


}
