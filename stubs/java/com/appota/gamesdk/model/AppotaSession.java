/** Stand-in for Appota Game SDK (gamesdk) AppotaSession: the signed-in user's session token. */
package com.appota.gamesdk.model;

public class AppotaSession {
	private final String accessToken;

	public AppotaSession(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
