/** Stand-in for MobileAppTracking (MAT) SDK: a tracker that records each hit it is asked to send. */
package com.mobileapptracker;

import android.content.Context;

import standin.StandIn;

public class MobileAppTracker {
	private final String advertiserId;
	private String referrer;

	public MobileAppTracker(Context context, String advertiserId, String key) {
		this.advertiserId = advertiserId;
		StandIn.record("MAT tracker advertiser=" + advertiserId + " key=" + key);
	}

	public void setAllowDuplicates(boolean allow) {
		StandIn.record("MAT allowDuplicates=" + allow);
	}

	public void setDebugMode(boolean debug) {
		StandIn.record("MAT debugMode=" + debug);
	}

	public void trackInstall(Context context) {
		StandIn.record("MAT install advertiser=" + advertiserId + " package=" + context.getPackageName());
	}

	public void setEventReferrer(String referrer) {
		this.referrer = referrer;
	}

	public void trackAction(String eventName) {
		StandIn.record("MAT action " + eventName + " advertiser=" + advertiserId + " referrer=" + referrer);
	}

	public void trackAction(String eventName, double revenue, String currency) {
		StandIn.record("MAT action " + eventName + " " + revenue + " " + currency + " advertiser=" + advertiserId
				+ " referrer=" + referrer);
	}

	public void setMATResponse(MATResponse response) {
		StandIn.record("MAT response listener set");
	}
}
