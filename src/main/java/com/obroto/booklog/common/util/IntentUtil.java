/*
 * Static helpers that each build an intent for one outside action and start it at once from the
 * given context or fragment. App actions name their target by a package: uri or through the
 * package manager. existApp only checks and starts nothing.
 */
package com.obroto.booklog.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.obroto.booklog.app.Defines;

/**
 * Intents to other apps: app details, store, uninstall, launch, browser and mail.
 */
public class IntentUtil {

    public static void viewAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    public static void goPlaystore(Fragment fragment, String packageName) {
        // The store uri is the package name appended straight to Defines.APP_MARKET_GOOGLE_URL, so
        // that constant has to end exactly where a package name begins.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Defines.APP_MARKET_GOOGLE_URL + packageName));
        fragment.startActivity(intent);
    }

    public static void uninstallApp(Fragment fragment, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        fragment.startActivity(intent);
    }

    public static void launchApp(Fragment fragment, String packageName) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher entry. existApp can check the installed part first.
        Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        fragment.startActivity(intent);
    }

    public static boolean existApp(Fragment fragment, String packageName) {
        try {
            // Flags 0 ask for no extra package details. Only whether the lookup throws
            // NameNotFoundException decides the result.
            fragment.getActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goWeb(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String to, String subject, String text) {
        // ACTION_SENDTO with a mailto: uri offers only mail apps, and the subject and body travel
        // as the standard extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }
}
