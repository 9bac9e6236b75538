/*
 * Holds one entry of the stored app list, filled by one of two constructors: an installed-app
 * entry with a package name, live icon and board link, or a web entry with URL patterns and page
 * links. The string constants are the JSON field names and type values that AppInfoManager reads
 * when it builds these objects.
 */
package com.obroto.booklog.activity.home;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static final long serialVersionUID = 5852220276604557192L;

    public static final String TITLE = "title";
    public static final String TYPE = "type";
    /**
     * An entry whose value under this key is "0" is skipped while loading; any other value keeps
     * it.
     */
    public static final String VISIBLE = "visible";

    public static final String TYPE_NOVEL = "novel";
    public static final String TYPE_WEBTOON = "webtoon";
    public static final String TYPE_BOOKSTORE = "bookstore";
    /**
     * Only this type value picks the installed-app constructor when loading; every other type is
     * built as a web entry.
     */
    public static final String TYPE_APP = "app";

    public static final String PACKAGE_NAME = "app_package";
    public static final String BOARD_URL = "board_url";

    public static final String WEB_REGEX = "web_regex";
    public static final String WEB_ICON = "web_icon";
    public static final String WEB_URL = "web_url";
    public static final String MYPAGE_URL = "mypage_url";
    public static final String DETAIL_REGEX = "detail_regex";
    public static final String PRESENT_URL = "present_url";


    public String mLabel;
    /**
     * Drawable is not serializable, so the icon is left out of serialization and comes back as
     * null after deserializing.
     */
    public transient Drawable mIcon;
    public String mPackageName;
    public String mBoardUrl;
    public String mType;

    public String mWebRegex;
    public String mWebUrl;
    public String mWebIcon;
    public String mMypageUrl;
    public String mDetailRegex;
    public String mPresentUrl;


    public AppInfo(String pType, String label, String packageName, Drawable icon, String boardUrl) {
        mType = pType;
        mLabel = label;
        mPackageName = packageName;
        mIcon = icon;
        mBoardUrl = boardUrl;
    }

    public AppInfo(String pType, String label, String packageName, String webIcon,
                   String webUrl, String mypageUrl, String webRegex, String detailRegex,
                   String boardUrl, String presentUrl) {
        mType = pType;
        mLabel = label;
        mPackageName = packageName;
        mWebIcon = webIcon;
        mWebUrl = webUrl;
        mMypageUrl = mypageUrl;
        mWebRegex = webRegex;
        mDetailRegex = detailRegex;
        mBoardUrl = boardUrl;
        mPresentUrl = presentUrl;
    }
}
