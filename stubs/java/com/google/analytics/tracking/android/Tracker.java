/* Stand-in for Google Analytics v3: a tracker that keeps the fields set on it. */
package com.google.analytics.tracking.android;

import standin.StandIn;

/** Stand-in for Google Analytics v3's Tracker: it keeps the fields set on it. */
public class Tracker {
	private final String propertyId;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	public void set(String key, String value) {
		StandIn.record("ga set " + propertyId + " " + key + "=" + value);
	}
}
