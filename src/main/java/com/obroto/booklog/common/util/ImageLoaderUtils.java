/*
 * Sets up the shared Universal Image Loader. It uses an "image" folder under the app cache
 * directory, RGB_565 decoding scaled down by an integer sample factor, memory and disk caching,
 * and three worker threads taking tasks first in, first out. initImageLoader has to run before
 * ImageLoader.getInstance() displays anything, because init stores this configuration on that
 * singleton.
 */
package com.obroto.booklog.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderUtils
{
    public static void initImageLoader(Context context)
    {
        File cacheDir = StorageUtils.getCacheDirectory(context, false);
        File imageFile = new File(cacheDir, "image");

        // If the folder cannot be created, images are cached directly in the cache directory.
        if (!imageFile.exists())
        {
            if (!imageFile.mkdir())
                imageFile = cacheDir;
        }

        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. That halves bitmap memory
        // but drops alpha.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // At most 10 MB on disk, least recently used files dropped first.
        DiskCache diskCache;
        try
        {
            diskCache = new LruDiskCache(imageFile, new Md5FileNameGenerator(), 10 * 1024 * 1024);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            diskCache = new UnlimitedDiskCache(imageFile);
        }

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LRULimitedMemoryCache((int) (Runtime.getRuntime().maxMemory() / 16)))
                .memoryCacheSize(15 * 1024 * 1024) // 15Mb
                .diskCache(diskCache)
                .defaultDisplayImageOptions(defaultOptions)
                .tasksProcessingOrder(QueueProcessingType.FIFO);
        ImageLoader.getInstance().init(config.build());
    }
}
