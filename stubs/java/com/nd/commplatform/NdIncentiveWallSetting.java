/** Stand-in for 91 (NetDragon) SDK: the score wall's app id and key. */
package com.nd.commplatform;

public class NdIncentiveWallSetting {
	private int appId;
	private String appKey;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
