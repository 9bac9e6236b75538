/*
 * Replacement for the file loader library (not served by a registry): loadImageSync gives a url's
 * bytes from the disc cache, or downloads them (universal-image-loader's BaseImageDownloader) and
 * keeps them in the cache within its size cap.
 */
package com.nostra13.universalfileloader.core;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileLoader {

    private static FileLoader sInstance;

    private FileLoaderConfiguration mConfiguration;
    private ImageDownloader mDownloader;

    public static synchronized FileLoader getInstance() {
        if (sInstance == null) {
            sInstance = new FileLoader();
        }
        return sInstance;
    }

    public synchronized void init(FileLoaderConfiguration configuration) {
        mConfiguration = configuration;
        mDownloader = new BaseImageDownloader(configuration.context);
    }

    /**
     * Returns null when the url can be neither read from the cache nor downloaded.
     */
    public byte[] loadImageSync(String url) {
        DiskCache cache = mConfiguration.discCache.getDiskCache();
        try {
            File file = cache.get(url);
            if (file != null && file.exists()) {
                return FileUtils.readFileToByteArray(file);
            }

            byte[] data;
            InputStream in = mDownloader.getStream(url, null);
            try {
                data = IOUtils.toByteArray(in);
            } finally {
                in.close();
            }
            if (mConfiguration.defaultOptions.cacheOnDisc) {
                cache.save(url, new ByteArrayInputStream(data), null);
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Loads run on the caller's thread, so no task is left to stop.
     */
    public void stop() {
    }
}
