/*
 * Holds string constants: endpoint paths and full URLs, links to community board pages, two key
 * names, a cache-matching pattern and store URI prefixes. Every value is a literal except
 * URL_MAINTENANCE, which appends the current time.
 */
package com.obroto.booklog.app;

public class Defines {
	
	public static final String URL_APP_LIST							= "/app_list.json";
	/**
	 * The time is read once, when Defines is first loaded, so every request in one process sends
	 * the same query value, and a new process sends a new one.
	 */
	public static final String URL_MAINTENANCE						= "/maintenance.json?" + System.currentTimeMillis();
	
	public static final String URL_TENPING_LIST						= "http://tenping.kr/adbox/list?MemberID=YOUR_TENPING_MEMBER_ID&PageSize=30";
	public static final String URL_BOOKLOG_TENPING_LIST				= "http://api.sampleapp.example/ad/tenping";
	
	/**
	 * Describes strings ending in css, js, jpg, gif or png, optionally followed by a question mark
	 * and word characters; for example "img/a.png?123" fits.
	 */
	public static final String REGX_CACHE							= "(.*.(css|js|jpg|gif|png)(\\?){0,1}\\w*|.*.(css|js))";
	public static final String IS_DEV								= "booklog_isDev";
	public static final String LOG_MESSAGE_ENABLED					= "booklog_logMessageEnalbed";
	
	/* Booklog Common */
	public static final String URL_BOOKLOG_CAFE_HOME 				= "http://m.cafe.naver.com/samplecafe";
	public static final String URL_BOOKLOG_CAFE_BOARD 				= "http://m.cafe.naver.com/MenuList.nhn?search.clubid=12345678";
	public static final String URL_BOOKLOG_CAFE_12 					= "http://m.cafe.naver.com/MenuList.nhn?search.clubid=12345678";
	public static final String URL_BOOKLOG_CAFE_44 					= "http://m.cafe.naver.com/ArticleList.nhn?search.clubid=12345678&search.menuid=44&search.boardtype=L";
	public static final String URL_BOOKLOG_CAFE_45 					= "http://m.cafe.naver.com/MemoList.nhn?search.clubid=12345678&search.menuid=45";
	
	/* Setting Values */
	public static final String APP_MARKET_GOOGLE_URL 		= "market://details?id=";
	/**
	 * Each prefix takes a package name appended at its end to form a store URI.
	 */
	public static final String APP_NAVER_MARKET_URL 		= "appstore://store?packageName=";
}
