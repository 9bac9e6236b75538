/*
 * Persists an insertion-ordered set of strings as one JSON array through ObjectPreferences. Each
 * change reads, parses, edits and rewrites the whole set. The storage key joins the file name and
 * the set name. getString and putString reach the raw JSON stored under that key.
 */
package com.valsanex.content;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class SetPreferences {

    public final static String FILE_NAME =  DefaultPreferences.DEFAULT_NAME;
    private ObjectPreferences<LinkedHashSet<String>> mObjectPreferences;
    private String mKey;


    /**
     * @param context  App context
     * @param fileName FILE_NAME
     * @param name     Suggested class name
     */
    private SetPreferences(Context context, String fileName, String name) {
        Type type = TypeToken.getParameterized(LinkedHashSet.class, String.class).getType();
        mObjectPreferences = new ObjectPreferences<>(context, fileName, type);
        // Example: file "DEFAULT" and name "Tags" give the key "DEFAULTTags". MapPreferences, by
        // contrast, uses the name alone as its key.
        mKey = fileName + name;
    }

    @Deprecated
    public static SetPreferences getInstance(Context context, String name) {
        return new SetPreferences(context, FILE_NAME, name);
    }

    public static SetPreferences getInstance(Context context, String fileName, String name) {
        return new SetPreferences(context, fileName, name);
    }

    public void put(String string) {
        LinkedHashSet<String> set = getSet();
        // Adding a string that is already present leaves the order unchanged, but the set is still
        // written back.
        set.add(string);
        mObjectPreferences.put(mKey, set);
    }

    public void remove(String string) {
        LinkedHashSet<String> set = getSet();
        // Writes back only when the string was present, so removing an absent string costs no
        // serialization.
        if (set.remove(string)) {
            mObjectPreferences.put(mKey, set);
        }
    }

    public boolean contains(String string) {
        return getSet().contains(string);
    }

    public void removeAll() {
        mObjectPreferences.remove(mKey);
    }

    public ArrayList<String> getList() {
        return new ArrayList<>(getSet());
    }

    public LinkedHashSet<String> getSet() {
        LinkedHashSet<String> set = mObjectPreferences.get(mKey);
        // With nothing stored, a fresh empty set is returned; changes to it are saved only when
        // put writes a set back.
        if (set == null) {
            return new LinkedHashSet<>();
        }
        return set;
    }


    public String getString() {
        return mObjectPreferences.getString(mKey);
    }

    public void putString(String string) {
        mObjectPreferences.putString(mKey, string);
    }


}
