/*
 * Stand-in for the ad service's banner view (the service itself is not rebuilt): an empty view
 * that only keeps whether an ad was requested and whether it is paused.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest mRequest;
    private boolean mPaused;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public void resume() {
        mPaused = false;
    }

    public void pause() {
        mPaused = true;
    }

    public boolean isLoading() {
        return mRequest != null;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
