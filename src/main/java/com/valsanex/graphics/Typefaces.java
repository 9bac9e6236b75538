/*
 * Keeps one Typeface per font name in a static map and applies it to a text view. Holding the
 * map's lock makes the check, the load and the apply one step across threads.
 */
package com.valsanex.graphics;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Fonts from assets/fonts/NAME.ttf, loaded once each.
 */
public class Typefaces {

    private static final HashMap<String, Typeface> sCache = new HashMap<String, Typeface>();

    public static void setTypeface(TextView textView, String name) {
        synchronized (sCache) {
            if (!sCache.containsKey(name)) {
                // Cached for the life of the process, so each name is read from assets at most
                // once.
                sCache.put(name, Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/" + name + ".ttf"));
            }
            textView.setTypeface(sCache.get(name));
        }
    }
}
