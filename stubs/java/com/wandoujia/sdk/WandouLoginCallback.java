/** Stand-in for the Wandoujia game SDK: the result of its login screen. */
package com.wandoujia.sdk;

public interface WandouLoginCallback {
	void onSuccess(String uid, String token);

	void onError(int code, String message);
}
