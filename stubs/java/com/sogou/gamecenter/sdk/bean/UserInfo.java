/** Stand-in for the Sogou game centre SDK: the account signed in. */
package com.sogou.gamecenter.sdk.bean;

public interface UserInfo {
	String getUserId();

	String getSessionKey();
}
