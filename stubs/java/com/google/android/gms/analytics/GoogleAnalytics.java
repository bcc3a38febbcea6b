package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics v4's GoogleAnalytics (no usable version is served): an analytics
 * service is not rebuilt here. It hands out trackers that keep the hits they are given and send
 * nothing.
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
