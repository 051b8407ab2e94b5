/** Stand-in for Anzhi's user centre SDK: the game's own ("official") account login offered on Anzhi's login screen. */
package com.anzhi.usercenter.sdk.inter;

public interface OfficialLoginCallback {
	void onOfficialLoginResult(String result);

	/** Signs the account in with the game and returns the Anzhi sid bound to it, or null. */
	String login(String account, String password);
}
