/*
 * Looks up app resources by name rather than by generated id, resolving each name with
 * getIdentifier against the context's own package. A missing resource is handled differently by
 * each method: a missing boolean throws, a missing string gives "", and a missing array gives an
 * empty array. Each public method calls PackageCheck.checkPackages first.
 */
package com.valsanex.content;

import android.content.Context;
import android.graphics.Color;

import com.valsanex.security.PackageCheck;

public class ResourceUtils {

    public static boolean getBoolean(Context context, String name) {
        int id = getIdentifier(context, name, "bool");
        // getIdentifier returns 0 when no resource matches both the name and the type.
        if (id == 0) {
            throw new NullPointerException(name + " not found");
        }
        return context.getResources().getBoolean(id);
    }


    public static int getIdentifier(Context context, String name, String defType) {
        PackageCheck.checkPackages(context);
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        PackageCheck.checkPackages(context);

        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return "";
        }
        return context.getResources().getString(id);
    }

    public static String[] getStringArray(Context context, String name) {
        PackageCheck.checkPackages(context);

        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        if (id == 0) {
            return new String[0];
        }
        return context.getResources().getStringArray(id);
    }

    public static int getColor(Context context, int id) {
        PackageCheck.checkPackages(context);
        // The string resource must hold text that Color.parseColor accepts, such as "#FF0000";
        // other text throws IllegalArgumentException.
        return Color.parseColor(context.getString(id));
    }
}
