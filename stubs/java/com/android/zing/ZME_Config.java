/** Stand-in for ZingMe SDK ZME_Config: the app's name, id, secret and environment. */
package com.android.zing;

import standin.StandIn;

public class ZME_Config {

	public ZME_Config(String appName, String appId, String appSecret, ZME_Environment environment, boolean isOpenApi,
			boolean isFullScreen) {
		StandIn.record("zingme config " + appName + " " + appId + " " + environment + " fullscreen " + isFullScreen);
	}
}
