/*
 * Replacement for the file loader library (not served by a registry): the app's cache folder,
 * from universal-image-loader's StorageUtils.
 */
package com.nostra13.universalfileloader.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
