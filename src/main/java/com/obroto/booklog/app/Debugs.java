/*
 * Holds one Boolean flag, FileLoaderUtils, fixed to false.
 */
package com.obroto.booklog.app;

public class Debugs {

    public static final Boolean FileLoaderUtils = false;
}
