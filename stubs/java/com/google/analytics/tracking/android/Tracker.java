/* Stand-in for Google Analytics v3: a tracker that keeps the fields set on it and the hits it sends. */
package com.google.analytics.tracking.android;

import java.util.Map;
import java.util.TreeMap;

import standin.StandIn;

/** Stand-in for Google Analytics v3's Tracker: it keeps the fields set on it and the hits it sends. */
public class Tracker {
	private final String propertyId;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	/**
	 * Unlike Analytics' Tracker, a field set here is never added to later hits.
	 */
	public void set(String key, String value) {
		StandIn.record("ga set " + propertyId + " " + key + "=" + value);
	}

	public void send(Map<String, String> hit) {
		StandIn.record("ga send " + new TreeMap<String, String>(hit));
	}
}
