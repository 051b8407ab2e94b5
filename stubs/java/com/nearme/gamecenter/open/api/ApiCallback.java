/** Stand-in for the OPPO NearMe game centre SDK: the result of a login or payment. */
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
