/*
 * Static wrappers around an AdView: each load sends a new AdRequest built with no options set, and
 * resume and pause go straight to the view.
 */
package com.obroto.booklog.activity.ad;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads, resumes and pauses the banner ads.
 */
public class AdManager {

    public static void loadAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void resume(AdView adView) {
        adView.resume();
    }

    public static void pause(AdView adView) {
        adView.pause();
    }
}
