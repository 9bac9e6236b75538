/*
 * Stand-in for the analytics service's tracker (the service itself is not rebuilt): keeps every
 * hit it was sent, in order, instead of sending it anywhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> mSent = new ArrayList<Map<String, String>>();

    public void send(Map<String, String> params) {
        mSent.add(params);
    }

    public List<Map<String, String>> getSent() {
        return mSent;
    }
}
