/* Stand-in for the DorlaTro tracking SDK: keeps its device facts in DeviceInfo and its hits in the run's log. */
package it.dorlatro.sdk;

import android.content.Context;

import it.dorlatro.sdk.compress.DeviceInfo;

import standin.StandIn;

/**
 * Stand-in for the DorlaTro tracking SDK: start keeps the app and device facts in DeviceInfo, and
 * every event and payment is kept as a hit.
 */
public class Track {

	public static void start(Context context, int appId, String appKey) {
		DeviceInfo.context = context;
		DeviceInfo.scaleFactor = context.getResources().getDisplayMetrics().density;
		DeviceInfo.primaryMap.put("appId", appId);
		DeviceInfo.primaryMap.put("appKey", appKey);
		StandIn.record("track start " + appId + " " + appKey);
	}

	public static void event(int eventId) {
		hit("event " + eventId);
	}

	public static void event(String event) {
		hit("event " + event);
	}

	public static void payment(String itemName, float itemPrice, String itemPriceCurrency, int itemNum) {
		hit("payment " + itemName + " " + itemPrice + " " + itemPriceCurrency + " " + itemNum);
	}

	public static void setDebugMode(boolean debugMode) {
		DeviceInfo.debugMode = debugMode;
	}

	public static void setOptionalparam(String paramKey, String paramValue) {
		DeviceInfo.secondaryMap.put(paramKey, paramValue);
	}

	private static void hit(String what) {
		DeviceInfo.sampleCount++;
		StandIn.record("track " + what + (DeviceInfo.secondaryMap.isEmpty() ? "" : " " + DeviceInfo.secondaryMap));
	}
}
