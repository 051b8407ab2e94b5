/** Stand-in for Appota SDK (asdk) GetAccessTokenHandler: receives a fetched or refreshed access token, or the error code. */
package com.appota.asdk.handler;

import com.appota.asdk.model.AppotaAccessToken;

public interface GetAccessTokenHandler {
	void onGetAccessTokenSuccess(AppotaAccessToken accessToken);

	void onGetAccessTokenError(int errorCode);
}
