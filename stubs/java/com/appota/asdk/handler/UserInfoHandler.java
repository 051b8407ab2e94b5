/** Stand-in for Appota SDK (asdk) UserInfoHandler: receives the user of a token, or the error code. */
package com.appota.asdk.handler;

import com.appota.asdk.model.User;

public interface UserInfoHandler {
	void onGetUserInfoSuccess(User user);

	void onGetUserInfoError(int errorCode);
}
