package com.valsanex.content;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * Returns the asset's text read as UTF-8, or null when it cannot be read.
     */
    public static String loadFile(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return IOUtils.toString(in, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
