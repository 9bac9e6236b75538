/*
 * Constant top-level MIME type names, plus a wildcard that matches any type.
 */
package com.valsanex.content;

public class MimeUtils {

    public final static String MIME_IMAGE = "image";
    public final static String MIME_AUDIO = "audio";
    public final static String MIME_VIDEO = "video";
    public final static String MIME_TEXT = "text";
    public final static String MIME_ALL = "*/*";

}
