/*
 * Downscales bitmaps and turns them into in-memory JPEG streams. An image Uri is loaded as a full
 * bitmap through MediaStore, shrunk by resize so its longer side is at most maxPixels, then
 * compressed into a ByteArrayInputStream.
 */
package com.valsanex.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Keeps the aspect ratio by setting the longer side to maxPixels; for example, 4000×3000 with
     * maxPixels 1024 gives 1024×768. A bitmap already within the limit on both sides is returned
     * as it is.
     */
    public static Bitmap resize(Bitmap bitmap, int maxPixels) {
        int targetWidth = 0, targetHeight = 0;

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        if (width <= maxPixels  && height <= maxPixels )
            return bitmap;

        if (width > height) {
            targetWidth = maxPixels;
            targetHeight = (int) (height / width * maxPixels);
        } else {
            targetHeight = maxPixels;
            targetWidth = (int) (width / height * maxPixels);
        }

        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    public static ByteArrayInputStream getByteArrayInputStream(Context context, Uri uri) {
        return getByteArrayInputStream(context, uri, 1024);
    }

    /**
     * Returns null when opening or reading the Uri throws IOException; a maxPixels of 0 skips
     * resizing.
     */
    public static ByteArrayInputStream getByteArrayInputStream(Context context, Uri uri, int maxPixels) {
        Bitmap bitmap;
        // try-with-resources closes the descriptor on both the normal path and the exception path.
        try (AssetFileDescriptor fileDescriptor =
                    context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
        if (maxPixels != 0) {
            bitmap = resize(bitmap, maxPixels);
        }
        return getByteArrayInputStream(bitmap);
    }

    public static ByteArrayInputStream getByteArrayInputStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses at JPEG quality 80, writing the whole image to memory before wrapping the
        // bytes in a stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] bitmapData = baos.toByteArray();
        return new ByteArrayInputStream(bitmapData);
    }

}
