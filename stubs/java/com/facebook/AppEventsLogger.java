/* Stand-in for the Facebook SDK's app events logger: keeps the activations it is given. */
package com.facebook;

import android.content.Context;

import standin.StandIn;

/** Stand-in for the Facebook SDK's app events logger: it keeps the activations it is given. */
public class AppEventsLogger {

	/**
	 * Only records the activation; the Facebook SDK reports it to Facebook.
	 */
	public static void activateApp(Context context, String applicationId) {
		StandIn.record("facebook activateApp " + applicationId);
	}
}
