/*
 * Turns the JSON app list kept in preferences into AppInfo lists and finds the web entry whose
 * pattern matches a URL. The shared instance reads the list once, on the first getInstance call,
 * merging the three web arrays through getList(Context, JSONObject); the Activity overload reads a
 * single named array. Both overloads go through getAppInfoList, which drops hidden entries, looks
 * up icons for app-type entries and builds the rest as web entries.
 */
package com.obroto.booklog.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.obroto.booklog.preferences.AppListPreferences;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoManager {
    private JSONObject mJsonObject;
    /** Stays empty when the stored list can't be read, so getAppInfo then finds nothing. */
    private ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
    /**
     * Created on the first getInstance call and kept afterwards, so later calls ignore their
     * context and see the list as it was stored at that time.
     */
    private static AppInfoManager sInstance;

    public static AppInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfoManager(context);
        }

        return sInstance;
    }

    public AppInfoManager(Context context) {
        try {
            mJsonObject = AppListPreferences.getAppList();
            mAppInfoList = getList(context, mJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AppInfo getAppInfo(String url) {

        for (AppInfo appInfo : mAppInfoList) {
            // Pattern.matches needs the whole URL to match, not just part of it, and the first
            // entry in list order wins; null means no entry matched.
            if (Pattern.matches(appInfo.mWebRegex, url)) {
                return appInfo;
            }
        }

        return null;
    }

    public static ArrayList<AppInfo> getList(Activity activity, JSONObject jsonObject, String key) throws JSONException {
        PackageManager pm = activity.getPackageManager();

        JSONArray jsonArray = jsonObject.getJSONArray(key);
        return getAppInfoList(pm, jsonArray);
    }

    public static ArrayList<AppInfo> getList(Context context, JSONObject jsonObject) throws JSONException {
        PackageManager pm = context.getPackageManager();

        // This order is also the search order of getAppInfo: web novel entries are tried before
        // webtoon ones, then bookstore ones.
        String[] key = {"web_webnovel_list", "web_webtoon_list", "web_bookstore_list"};
        ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
        for (String k : key) {
            appInfoList.addAll(getAppInfoList(pm, jsonObject.getJSONArray(k)));
        }
        return appInfoList;
    }

    private static ArrayList<AppInfo> getAppInfoList(PackageManager pm, JSONArray jsonArray) throws JSONException {
        ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);

            // getString throws if "visible" is missing, which aborts the whole array rather than
            // skipping one entry.
            if (jo.getString(AppInfo.VISIBLE).equals("0")) continue;

            AppInfo appInfo;
            String pType = jo.getString(AppInfo.TYPE);
            if (pType.equals(AppInfo.TYPE_APP)) {
                String packageName = jo.getString(AppInfo.PACKAGE_NAME);
                Drawable icon = null;
                try {
                    icon = pm.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("AppInfoList", packageName + " is not exist.");
                    if (jo.getString("not_exist_show").equals("0")) continue;
                }

                appInfo = new AppInfo(pType, jo.getString(AppInfo.TITLE),
                        packageName, icon, jo.getString(AppInfo.BOARD_URL));
            } else {
                // Web entries need every key read here except present_url, which becomes an empty
                // string when it is absent or JSON null.
                appInfo = new AppInfo(pType,
                        jo.getString(AppInfo.TITLE),
                        jo.getString(AppInfo.PACKAGE_NAME),
                        jo.getString(AppInfo.WEB_ICON),
                        jo.getString(AppInfo.WEB_URL),
                        jo.getString(AppInfo.MYPAGE_URL),
                        jo.getString(AppInfo.WEB_REGEX),
                        jo.getString(AppInfo.DETAIL_REGEX),
                        jo.getString(AppInfo.BOARD_URL),
                        jo.isNull(AppInfo.PRESENT_URL) ? "" : jo.getString(AppInfo.PRESENT_URL));
            }

            appInfoList.add(appInfo);
        }
        return appInfoList;
    }

}
