/*
 * Sets up two separate loader singletons, FileLoader and FileLoader2. Each gets its own cache
 * folder under the app cache directory and the same thread and memory settings. They differ only
 * in folder name ("file" or "file2") and disk limit (20MB or 50MB). Both read the context from
 * AppApplication.getInstance(). When the booklog_logMessageEnalbed resource is true, each lists
 * its cache folder through CacheUtils after init.
 */
package com.obroto.booklog.common.util;

import com.nostra13.universalfileloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalfileloader.core.DisplayFileOptions;
import com.nostra13.universalfileloader.core.FileLoader;
import com.nostra13.universalfileloader.core.FileLoader2;
import com.nostra13.universalfileloader.core.FileLoaderConfiguration;
import com.nostra13.universalfileloader.utils.StorageUtils;
import com.obroto.booklog.AppApplication;
import com.obroto.booklog.app.CacheUtils;
import com.valsanex.content.ResourceUtils;

import java.io.File;

public class FileLoaderUtils
{
    public static void initFileLoader()
    {
        File cacheDir = getCacheDirectory();
        DisplayFileOptions defaultOptions = new DisplayFileOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Five worker threads run one step below normal priority, with a 15MB memory cache and a
        // disk cache capped by total size.
        FileLoaderConfiguration.Builder config = new FileLoaderConfiguration.Builder(AppApplication.getInstance())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(15 * 1024 * 1024) // 15Mb
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, 20 * 1024 * 1024))    // 20Mb
                .defaultDisplayImageOptions(defaultOptions);
        // The configuration goes to the shared FileLoader instance. initFileLoader2 configures
        // FileLoader2 separately.
        FileLoader.getInstance().init(config.build());

        if (ResourceUtils.getBoolean(AppApplication.getInstance(), "booklog_logMessageEnalbed"))
            CacheUtils.listFolder(cacheDir);
    }

    public static void initFileLoader2()
    {
        File cacheDir = getCacheDirectory2();
        DisplayFileOptions defaultOptions = new DisplayFileOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        FileLoaderConfiguration.Builder config = new FileLoaderConfiguration.Builder(AppApplication.getInstance())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(15 * 1024 * 1024) // 15Mb
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, 50 * 1024 * 1024))    // 50Mb
                .defaultDisplayImageOptions(defaultOptions);
        FileLoader2.getInstance().init(config.build());

        if (ResourceUtils.getBoolean(AppApplication.getInstance(), "booklog_logMessageEnalbed"))
            CacheUtils.listFolder(cacheDir);
    }

    public static File getCacheDirectory()
    {
        File cacheDir = StorageUtils.getCacheDirectory(AppApplication.getInstance(), false);
        File fileCacheDir = new File(cacheDir, "file");

        // If the "file" subfolder cannot be created, the bare cache directory is used instead, and
        // the size limit then covers that whole folder.
        if (!fileCacheDir.exists()) {
            if (!fileCacheDir.mkdir())
                fileCacheDir = cacheDir;
        }

        return fileCacheDir;
    }

    /**
     * Same as getCacheDirectory but with a "file2" subfolder, so the two loaders keep separate
     * disk caches.
     */
    public static File getCacheDirectory2()
    {
        File cacheDir = StorageUtils.getCacheDirectory(AppApplication.getInstance(), false);
        File fileCacheDir = new File(cacheDir, "file2");

        if (!fileCacheDir.exists()) {
            if (!fileCacheDir.mkdir())
                fileCacheDir = cacheDir;
        }

        return fileCacheDir;
    }
}
