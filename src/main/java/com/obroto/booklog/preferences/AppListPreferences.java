/*
 * Stores the app list JSON as text under a single key in its own preference file, and parses it
 * into a JSONObject on each read.
 */
package com.obroto.booklog.preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AppListPreferences extends AbstractPreferencesUtils {
	public static final String KEY_APP_LIST 	= "KEY_APP_LIST";
	
	private static final String FILE_NAME 		= "APP_LIST";
	
	public static void setAppList(String appList) {
		putString(FILE_NAME, KEY_APP_LIST, appList);
	}
	
	public static JSONObject getAppList() throws JSONException {
		return new JSONObject(getString(FILE_NAME, KEY_APP_LIST));
	}
}
