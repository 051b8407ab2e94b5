/*
 * Forwards an activity's start and stop to Google Analytics by fetching the EasyTracker instance
 * for that activity and passing the activity to the matching call.
 */
package com.beldelin.platform.android.tracker.google;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

public class GoogleAnalyticsSdk {
    private static final String TAG = GoogleAnalyticsSdk.class.getName();

    public static final void activityStart(Activity activity) {
        // Google Analytics
        EasyTracker.getInstance(activity).activityStart(activity);
    }

    public static final void activityStop(Activity activity) {
        // Google Analytics
        EasyTracker.getInstance(activity).activityStop(activity);
    }

}
