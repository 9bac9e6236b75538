/*
 * Keeps two ordered item collections, recent and ZZIM, each stored under its own key in the
 * "DEFAULT" preference file as a Gson-serialized LinkedHashMap keyed by item mId. Every change
 * reads the whole map, edits it and writes it back, so the stored JSON is the only state.
 * Insertion order records recency, and removing then reinserting an existing id moves it to the
 * end.
 */
package com.obroto.booklog.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obroto.booklog.AppApplication;
import com.obroto.booklog.base.bean.RecentItem;

import java.util.LinkedHashMap;

public class RecentPreferencesUtils {
    public static final String      DEFAULT_NAME    = "DEFAULT";
    public static final String      KEY_RECENT_ITEM = "KEY_RECENT";
    public static final String      KEY_ZZIM_ITEM   = "KEY_ZZIM";

    public static int               MAX_COUNT       = 100;

    /*
     * Default Preferences
     */
    private static void putString(String key, String val) {
        SharedPreferences pref = AppApplication.getInstance().getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.commit();
    }

    private static String getString(String key) {
        SharedPreferences pref = AppApplication.getInstance().getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /*
     * Recent
     */
    public static void putRecentItem(RecentItem item) {
        putItem(KEY_RECENT_ITEM, item);
    }

    public static void removeRecentItem(RecentItem item) {
        removeItem(KEY_RECENT_ITEM, item);
    }

    public static LinkedHashMap<String, RecentItem> getRecentItemList() {
        return getItemList(KEY_RECENT_ITEM);
    }

    /**
     * Returns the raw stored JSON, or the empty string if nothing was saved.
     */
    public static String getRecentItemListJson() {
        return getString(KEY_RECENT_ITEM);
    }

    /*
     * ZZIM
     */
    public static void putZzimItem(RecentItem item) {
        putItem(KEY_ZZIM_ITEM, item);
    }

    public static void removeZzimItem(RecentItem item) {
        removeItem(KEY_ZZIM_ITEM, item);
    }

    public static LinkedHashMap<String, RecentItem> getZzimItemList() {
        return getItemList(KEY_ZZIM_ITEM);
    }

    public static String getZzimListJson() {
        return getString(KEY_ZZIM_ITEM);
    }

    /**
     * Only replaces an item that is already present; a new id is ignored. The replaced entry moves
     * to the end, as in putItem.
     */
    public static void upadteZzimItem(RecentItem item) {
        LinkedHashMap<String, RecentItem> itemList = getItemList(KEY_ZZIM_ITEM);
        if (itemList.containsKey(item.mId)) {
            itemList.remove(item.mId);
            itemList.put(item.mId, item);
            putString(KEY_ZZIM_ITEM,
                    new Gson().toJson(itemList, new TypeToken<LinkedHashMap<String, RecentItem>>() {
                    }.getType()));
        }
    }

    /*
     * Common
     */
    public static void putItem(String key, RecentItem item) {
        LinkedHashMap<String, RecentItem> itemList = getItemList(key);

        // Removing first matters because put on an existing key keeps its old position. Removing
        // first moves the item to the end: with stored ids A,B,C, putting B yields A,C,B.
        if (itemList.containsKey(item.mId)) {
            itemList.remove(item.mId);
        }

        itemList.put(item.mId, item);

        // Gson writes entries in the map's iteration order. The sequence therefore survives the
        // round trip through getItemList, which also asks for a LinkedHashMap.
        putString(key, new Gson().toJson(itemList, new TypeToken<LinkedHashMap<String, RecentItem>>() {
        }.getType()));
    }

    private static void removeItem(String key, RecentItem item) {
        LinkedHashMap<String, RecentItem> itemList = getItemList(key);

        if (itemList.containsKey(item.mId)) {
            itemList.remove(item.mId);
        }

        // The map is written back even when the id was absent, which leaves the content unchanged.
        putString(key, new Gson().toJson(itemList, new TypeToken<LinkedHashMap<String, RecentItem>>() {
        }.getType()));
    }

    private static LinkedHashMap<String, RecentItem> getItemList(String key) {
        LinkedHashMap<String, RecentItem> itemList;
        String json = getString(key);

        // Empty stored text means nothing has been saved yet, so a fresh empty map is returned
        // instead of parsing.
        if (!json.equals("")) {
            itemList = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, RecentItem>>() {
            }.getType());
        } else {
            itemList = new LinkedHashMap<String, RecentItem>();
        }

        return itemList;
    }
}
