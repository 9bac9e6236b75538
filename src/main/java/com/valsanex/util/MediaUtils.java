/*
 * Saves a screenshot of an Activity's window as a JPEG file and returns its file Uri. The bitmap
 * comes from the root view's drawing cache. The file gets either a timestamped name in the shared
 * screenshot or pictures folder, or a temporary name. The output stream is closed in finally.
 */
package com.valsanex.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MediaUtils {

    public static Uri takeScreenshot(Activity activity) {
        return takeScreenshot(activity, true);
    }

    public static Uri takeScreenshot(Activity activity, boolean isExternalStorage) {
        View view = activity.getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        // createBitmap copies the cache, so the bitmap stays usable after the cache is disabled on
        // the next line.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        File file = null;
        FileOutputStream fos = null;

        try {
            if (isExternalStorage) {
                String dateFormat =
                        DateFormat.format("'Screenshot_'yyyyMMdd-HHmmss", new Date()).toString();
                String screenshotDirectoryPath =
                        Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
                File screenshotDirectory = new File(screenshotDirectoryPath);
                // Falls back to the public Pictures directory when DCIM/Screenshots does not
                // exist; neither directory is created here.
                if (!screenshotDirectory.isDirectory()) {
                    screenshotDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                }
                file = new File(screenshotDirectory, dateFormat + ".jpg");
            } else {
                activity.getCacheDir();
                // createTempFile puts a unique part between the prefix and the suffix, so repeated
                // calls write separate files.
                file = File.createTempFile("report_", ".jpg");
            }

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A failed write returns null instead of a Uri.
        return Uri.fromFile(file);
    }

}
