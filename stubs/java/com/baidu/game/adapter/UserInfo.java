/** Stand-in for the Baidu game adapter SDK: the account its login screen signed in. */
package com.baidu.game.adapter;

public class UserInfo {
	private final String uid, sessionId;

	UserInfo(String uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
