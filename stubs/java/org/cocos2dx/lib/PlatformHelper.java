/* Stand-in for the Cocos2d-x engine's platform helper: keeps the registered platform SDK and the login results it gets. */
package org.cocos2dx.lib;

import java.util.Arrays;

import standin.StandIn;

/**
 * Stand-in for the engine's platform helper: init keeps the IQdSDKAbstract that the engine calls
 * (through sdk()), and loginResult is the engine's receiving end, which keeps what it got.
 */
public class PlatformHelper {
	private static IQdSDKAbstract sdk;

	public static void init(IQdSDKAbstract platformSdk) {
		sdk = platformSdk;
		StandIn.record("engine platform registered " + platformSdk.getClass().getName());
	}

	/** The platform SDK the engine calls. */
	public static IQdSDKAbstract sdk() {
		return sdk;
	}

	public static void loginResult(int state, String userName, String userId, String token, String[] keyValues) {
		StandIn.record("engine loginResult " + state + " " + userName + " " + userId + " " + token + " "
				+ Arrays.toString(keyValues));
	}
}
