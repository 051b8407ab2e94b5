/** Stand-in for LINE SDK 3.x LineSdkContextManager: sets up and hands out the SDK context. */
package jp.line.android.sdk;

import android.content.Context;

import standin.StandIn;

public class LineSdkContextManager {
	private static LineSdkContext sdkContext;

	private LineSdkContextManager() {
	}

	public static synchronized void initialize(Context context) {
		StandIn.record("line init");
		sdkContext = new LineSdkContext();
	}

	/** Throws when initialize has not run. */
	public static synchronized LineSdkContext getSdkContext() {
		if (sdkContext == null) {
			throw new IllegalStateException("LineSdkContextManager.initialize has not been called");
		}
		return sdkContext;
	}
}
