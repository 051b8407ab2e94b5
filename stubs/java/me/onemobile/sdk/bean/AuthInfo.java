/** Stand-in for 1Mobile SDK AuthInfo: how the user signed in (type "4": a platform account's name and password). */
package me.onemobile.sdk.bean;

public class AuthInfo {
	private final String authType;
	private final String authName;
	private final String authPass;

	public AuthInfo(String authType, String authName, String authPass) {
		this.authType = authType;
		this.authName = authName;
		this.authPass = authPass;
	}

	public String getAuthType() {
		return authType;
	}

	public String getAuthName() {
		return authName;
	}

	public String getAuthPass() {
		return authPass;
	}
}
