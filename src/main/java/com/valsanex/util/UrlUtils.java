/*
 * Percent-encodes a URL's last path segment and parses query strings into key-value maps with
 * decoded values. The String overload of getQueryMap parses a URL and hands it to the URL
 * overload, which splits on & and = through splitQuery; both return null on the failures they
 * catch.
 */
package com.valsanex.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for handling URLs
 *
 */
public class UrlUtils {


    public static String encodeFullUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getLastPathSegment() == null) {
            return url;
        }
        return url.replace(uri.getLastPathSegment(), Uri.encode(uri.getLastPathSegment()));
    }

    public static Map<String, String> getQueryMap(String url) {
        URL aURL = null;
        try {
            aURL = new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
        return getQueryMap(aURL);
    }

    public static Map<String, String> getQueryMap(URL url) {
        try {
            // getQuery() is null for a URL without a query, and splitQuery does not accept null, so
            // such a URL gives an empty map.
            if (url.getQuery() == null) return new HashMap<String, String>();
            return splitQuery(url.getQuery(), "&");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static Map<String, String> splitQuery(String query, String delim) throws UnsupportedEncodingException {
        return splitQuery(query, delim, "=");
    }

    public static Map<String, String> splitQuery(String query, String delim, String split) {
        // delim and split are regular expressions for String.split, and a later duplicate key
        // overwrites the earlier one.
        String[] pairs = query.split(delim);
        Map<String, String> query_pairs = new HashMap<String, String>();
        for (String pair : pairs) {
            String key = pair.split(split)[0];
            String value = "";
            // A pair without the separator, or with more than one as in "a=b=c", keeps the empty
            // value; so "a=1&b=x%20y&c" gives a=1, b="x y", c="".
            if (pair.split(split).length == 2)
                value = pair.split(split)[1];
            try {
                query_pairs.put(key.trim(), URLDecoder.decode(value.trim(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return query_pairs;
    }

}
