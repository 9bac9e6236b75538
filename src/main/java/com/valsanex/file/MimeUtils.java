/*
 * Holds MIME strings: one wildcard matching every type, and four bare top-level type names.
 */
package com.valsanex.file;

/**
 * MIMEをまとめたクラス
 */
public class MimeUtils {
    public static final String MIME_ALL = "*/*";
    public static final String MIME_AUDIO = "audio";
    public static final String MIME_IMAGE = "image";
    public static final String MIME_TEXT = "text";
    public static final String MIME_VIDEO = "video";
}
