/** Stand-in for the Wandoujia game SDK: the result of its payment screen. */
package com.wandoujia.sdk;

public interface WandouPayCallback {
	void onSuccess(String orderId);

	void onError(int code, String message);
}
