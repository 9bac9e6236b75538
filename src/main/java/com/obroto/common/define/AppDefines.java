/*
 * Shared constants: preference keys, relative maintenance-page paths, market URI prefixes and an
 * intent parameter name.
 */
package com.obroto.common.define;

public class AppDefines {

	// preference keys
	public static final String IS_DEV               = "app_isDev";
	public static final String LOG_MESSAGE_ENABLED  = "app_logMessageEnalbed";

  /**
   * The query is the time in milliseconds when the class loads, so it stays fixed for one process
   * and differs across launches.
   */
  public static final String URL_MAINTENANCE      = "/maintenance.html?" + System.currentTimeMillis();
  public static final String URL_MAINTENANCE2     = "/maintenance2.html?" + System.currentTimeMillis();

  public static final String APP_MARKET_GOOGLE_URL = "market://details?id=";
  public static final String APP_NAVER_MARKET_URL = "appstore://store?packageName=";

	/**
	 * 파라미터 URL 값
	 */
	public static final String PARAM_URL			= "url";
}
