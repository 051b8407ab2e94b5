/** Stand-in for 1Mobile SDK LoginListener: told how the 1Mobile login ended. */
package me.onemobile.sdk;

import me.onemobile.sdk.bean.AuthInfo;

public interface LoginListener {
	void onSucceeded(String userName, String accessToken);

	void onSucceeded(String userName, String accessToken, AuthInfo authInfo);

	void onFailed(int errorCode);

	void onCanceled();
}
