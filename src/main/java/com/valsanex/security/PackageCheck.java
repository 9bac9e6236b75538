/*
 * Stops the app unless its package name starts with a fixed prefix or matches an entry in the
 * package_names string array resource.
 */
package com.valsanex.security;

import android.content.Context;

import com.valsanex.core.R;

public class PackageCheck {

    /**
     * Loaded from resources on the first call that gets past the prefix test, then reused by later
     * calls.
     */
    private static String[] sPackageNames;

    public static void checkPackages(Context context) {
        String packageName = context.getPackageName();
        if (packageName.startsWith("com.obroto")) {
            return;
        }
        if (sPackageNames == null) {
            sPackageNames = context.getResources().getStringArray(R.array.package_names);
        }
        for (String p : sPackageNames) {
            if (packageName.equals(p)) {
                return;
            }
        }
        // Unknown package: deliberately crash with an ArithmeticException
        int fail = 1 / 0;
    }

}
