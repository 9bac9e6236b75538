package com.obroto.booklog;

import android.webkit.CookieSyncManager;

import com.google.android.gms.analytics.Tracker;
import com.obroto.booklog.common.util.FileLoaderUtils;
import com.obroto.booklog.common.util.ImageLoaderUtils;
import com.obroto.common.CommonApplication;

import java.util.HashMap;

/**
 * The app's start: sets up cookies, the image loader and the two file loaders, and hands out the
 * analytics trackers.
 */
public class AppApplication extends CommonApplication {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public static AppApplication getInstance() {
        return (AppApplication) CommonApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // CatchScrollWebView syncs cookies after every page, which needs the sync manager first.
        CookieSyncManager.createInstance(this);

        ImageLoaderUtils.initImageLoader(this);
        FileLoaderUtils.initFileLoader();
        FileLoaderUtils.initFileLoader2();
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new Tracker());
        }
        return mTrackers.get(trackerId);
    }
}
