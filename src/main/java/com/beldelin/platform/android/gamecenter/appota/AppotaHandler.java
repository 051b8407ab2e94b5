package com.beldelin.platform.android.gamecenter.appota;

/**
 * Receives the result of an Appota login or payment from AppotaSdkApi: the code (0 on success),
 * a message, and the flow's result object (the platform user, the transaction, or the server's
 * reply data), which may be null.
 */
public interface AppotaHandler {
	/**
	 * object may be null, so check error_code before casting it.
	 */
	void onComplete(int error_code, String errorString, Object object);
}
