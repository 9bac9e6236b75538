/*
 * Stores boolean refresh flags through PreferencesUtil, keyed by a path and an id. Overloads that
 * omit the id use 0, and setters that omit the flag store true. getRefresh returns false for a key
 * never written. CommonApplication.getInstance must already be set.
 */
package com.obroto.common.preference;

import com.obroto.common.CommonApplication;
import com.valsanex.content.PreferencesUtil;

public class RefreshPreferences {
  /**
   * For path "book" and id 3 the key is REFRESH_book_3, and the id-less overloads use
   * REFRESH_book_0.
   */
  public static final String NAME_PREFIX = "REFRESH_%s_%d";
  
  public static void setRefresh(String path) {
    setRefresh(path, 0);
  }
  
  public static void setRefresh(String path, int id) {
    setRefresh(path, id, true);
  }
  
  public static void setRefresh(String path, boolean refresh) {
    setRefresh(path, 0, refresh);
  }
  
  public static void setRefresh(String path, int id, boolean refresh) {
    PreferencesUtil.putBoolean(CommonApplication.getInstance(), getKey(path, id), refresh);
  }
  
  public static boolean getRefresh(String path) {
    return getRefresh(path, 0);
  }
  
  public static boolean getRefresh(String path, int id) {
    return PreferencesUtil.getBoolean(CommonApplication.getInstance(), getKey(path, id), false);
  }
  
  private static String getKey(String path, int id) {
    return String.format(NAME_PREFIX, path, id);
  }
}
