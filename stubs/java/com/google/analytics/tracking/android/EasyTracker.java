/* Stand-in for Google Analytics v3: EasyTracker keeps the hits it is given. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import standin.StandIn;

/** Stand-in for Google Analytics v3's EasyTracker: it keeps the hits it is given. */
public class EasyTracker {
	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		StandIn.record("ga activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		StandIn.record("ga activityStop " + activity.getClass().getSimpleName());
	}

	public void send(Map<String, String> hit) {
		StandIn.record("ga send " + new java.util.TreeMap<String, String>(hit));
	}
}
