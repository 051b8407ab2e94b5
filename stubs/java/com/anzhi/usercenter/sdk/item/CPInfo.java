/** Stand-in for Anzhi's user centre SDK: the game's settings for it. */
package com.anzhi.usercenter.sdk.item;

public class CPInfo {
	private String appKey, secret, channel, gameName;
	private boolean openOfficialLogin;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setOpenOfficialLogin(boolean openOfficialLogin) {
		this.openOfficialLogin = openOfficialLogin;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getSecret() {
		return secret;
	}
}
