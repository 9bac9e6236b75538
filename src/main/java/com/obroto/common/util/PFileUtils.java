/*
 * Returns a directory named after the app's package in the external storage root, creating it with
 * a single mkdir if it is absent.
 */
package com.obroto.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PFileUtils {

    public static File getStorageDirectory(Context context) {
        File root = Environment.getExternalStorageDirectory();
        File root2 =new File(root,context.getPackageName());
        if (!root2.exists())root2.mkdir();
        return root2;
    }
}
