/*
 * Replacement for the file loader library (not served by a registry): a disc cache in one folder
 * whose files together stay under a size cap, oldest used dropped first. Hands on to
 * universal-image-loader's LruDiskCache.
 */
package com.nostra13.universalfileloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;

public class TotalSizeLimitedDiscCache {

    private final DiskCache mDiskCache;

    public TotalSizeLimitedDiscCache(File cacheDir, int maxCacheSize) {
        try {
            mDiskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), maxCacheSize);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the disc cache in " + cacheDir, e);
        }
    }

    public DiskCache getDiskCache() {
        return mDiskCache;
    }
}
