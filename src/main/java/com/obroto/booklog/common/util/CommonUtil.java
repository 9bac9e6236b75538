/*
 * Small Android helpers: short and long Toasts, reading one cookie value for a site from the
 * WebView CookieManager, and reading the app's versionCode and manifest meta-data through
 * PackageManager.
 */
package com.obroto.booklog.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.CookieManager;
import android.widget.Toast;

public class CommonUtil
{
    /**
     * Returns the Toast it has already shown, so the caller can cancel it later.
     */
    public static Toast toast(Context context, String text)
    {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static void toastByLong(Context context, String text)
    {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    private static String getCookie(String siteName,String cookieName){
        String CookieValue = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);
        // A site with no cookies gives null.
        if (cookies == null)
            return null;
        // The cookie string is split on ';', and each piece containing cookieName is split on '='.
        // The last matching piece wins: "a=1; ab=2" with cookieName "a" returns "2", because "ab"
        // also contains "a".
        String temp[] = cookies.split("[;]");
        for(String ar1 : temp ){
            if(ar1.contains(cookieName)){
                String temp1[] = ar1.split("[=]");
                CookieValue = temp1[1];
            }
        }
        return CookieValue;
    }

    /**
     * 현재 App(Service) 버전
     */
    public static int getAppVersion(Context context)
    {
        // If the app's own package is not found, the checked exception is rethrown as a
        // RuntimeException, so callers need no try/catch.
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * App(Service) 메타데이터 킷값에 해당하는 값을 리턴
     *
     * @param context
     * @param key     메타데이터 키값
     */
    public static String getMetaValue(Context context, String key)
    {
        String value = null;

        try
        {
            // GET_META_DATA is what fills metaData. A lookup failure is printed and returns null,
            // and Bundle.getString also gives null for a missing key.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null)
                value = appInfo.metaData.getString(key);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return value;
    }

}
