/*
 * Viewer settings stored as booleans in the "SETTING" file. The cache flag is global, while the
 * toolbar and viewer keys have the user id appended, so each user gets separate values.
 */
package com.obroto.booklog.preferences;

public class SettingPreferencesUtils extends AbstractPreferencesUtils {
	
	private static final String FILE_NAME = "SETTING";
	
	private static final String KEY_BOOKLOG_VIERWER 	= "BOOKLOG_VIERWER";
	private static final String KEY_BOOKLOG_CACHE 	    = "BOOKLOG_CACHE";
	private static final String KEY_VIEW_TOOLBAR_COMPRESS    = "VIEW_TOOLBAR_COMPRESS";
	
	public static void setBooklogCache(boolean cache) {
		putBoolean(FILE_NAME, KEY_BOOKLOG_CACHE, cache);
	}
	
	public static boolean getBooklogCache() {
		// Reads false when never set.
		return getBoolean(FILE_NAME, KEY_BOOKLOG_CACHE);
	}

	public static void setViewerToolbarCompress(String userId, boolean flags) {
		// The id is concatenated directly, so user "u1" uses key VIEW_TOOLBAR_COMPRESSu1. A null
		// id yields the suffix "null".
		putBoolean(FILE_NAME, KEY_VIEW_TOOLBAR_COMPRESS + userId, flags);
	}
	
	public static boolean getViewerToolbarCompress(String userId, boolean defaultFlags) {
		return getBoolean(FILE_NAME, KEY_VIEW_TOOLBAR_COMPRESS + userId, defaultFlags);
	}
	
	public static void setBooklogViewer(String userId, boolean type) {
		putBoolean(FILE_NAME, KEY_BOOKLOG_VIERWER + userId, type);
	}
	
	public static boolean getBooklogViewer(String userId, boolean defaultType) {
		return getBoolean(FILE_NAME, KEY_BOOKLOG_VIERWER + userId, defaultType);
	}
	
}
