/** Stand-in for Appota SDK (asdk) AppotaAccessToken: an access token and its expiry time. */
package com.appota.asdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AppotaAccessToken {
	private final String accessToken;
	private final String expiresIn;

	/** A token that expires a day from now; the expiry reads "yyyy-MM-dd HH:mm:ss GMT+07:00". */
	public AppotaAccessToken(String accessToken) {
		this.accessToken = accessToken;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
		this.expiresIn = format.format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)) + " GMT+07:00";
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}
}
