/** Stand-in for the OPPO NearMe game centre SDK: the game's settings for it. */
package com.nearme.gamecenter.open.api;

public class GameCenterSettings {
	public static boolean isDebugModel;
	public static boolean isOritationPort;
	/** The exchange rate of rate payments, as an integer in a string. */
	public static String rate;

	public String app_key;
	public String app_secret;
}
