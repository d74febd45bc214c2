package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics: not the real library; hands out Trackers that write their hits
 * to the Android log instead of sending them.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
