/** Stand-in for the Sogou game centre SDK: the result of its payment screen. */
package com.sogou.gamecenter.sdk.listener;

public interface PayCallbackListener {
	void payFail(int code, String msg, String data);

	void paySuccess(String data, String msg);
}
