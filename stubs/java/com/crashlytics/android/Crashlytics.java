package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics: not the real library; nothing is sent anywhere. An exception handed
 * to logException is written to the Android log under the tag "Crashlytics".
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
