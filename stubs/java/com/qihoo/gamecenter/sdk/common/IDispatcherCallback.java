/** Stand-in for Qihoo 360 game SDK: the JSON result of one of its screens. */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
