/*
 * Replacement for the file loader library (not served by a registry): a second loader with its
 * own configuration and cache.
 */
package com.nostra13.universalfileloader.core;

public class FileLoader2 extends FileLoader {

    private static FileLoader2 sInstance;

    public static synchronized FileLoader2 getInstance() {
        if (sInstance == null) {
            sInstance = new FileLoader2();
        }
        return sInstance;
    }
}
