/*
 * Replacement for the file loader library (not served by a registry): how a file is kept. Only
 * the disc flag is acted on; files are not kept in memory.
 */
package com.nostra13.universalfileloader.core;

public class DisplayFileOptions {

    final boolean cacheOnDisc;

    private DisplayFileOptions(Builder builder) {
        cacheOnDisc = builder.cacheOnDisc;
    }

    public static class Builder {
        private boolean cacheOnDisc;

        public Builder cacheInMemory(boolean cacheInMemory) {
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            this.cacheOnDisc = cacheOnDisc;
            return this;
        }

        public DisplayFileOptions build() {
            return new DisplayFileOptions(this);
        }
    }
}
