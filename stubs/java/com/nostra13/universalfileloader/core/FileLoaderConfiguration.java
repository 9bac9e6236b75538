/*
 * Replacement for the file loader library (not served by a registry): a loader's context, disc
 * cache and default options. Loads run on the caller's thread, so the thread and memory settings
 * are taken and not used.
 */
package com.nostra13.universalfileloader.core;

import android.content.Context;

import com.nostra13.universalfileloader.cache.disc.impl.TotalSizeLimitedDiscCache;

public class FileLoaderConfiguration {

    final Context context;
    final TotalSizeLimitedDiscCache discCache;
    final DisplayFileOptions defaultOptions;

    private FileLoaderConfiguration(Builder builder) {
        context = builder.context;
        discCache = builder.discCache;
        defaultOptions = builder.defaultOptions;
    }

    public static class Builder {
        private final Context context;
        private TotalSizeLimitedDiscCache discCache;
        private DisplayFileOptions defaultOptions = new DisplayFileOptions.Builder().build();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder threadPoolSize(int threadPoolSize) {
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        public Builder memoryCacheSize(int memoryCacheSize) {
            return this;
        }

        public Builder discCache(TotalSizeLimitedDiscCache discCache) {
            this.discCache = discCache;
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayFileOptions options) {
            this.defaultOptions = options;
            return this;
        }

        public FileLoaderConfiguration build() {
            return new FileLoaderConfiguration(this);
        }
    }
}
