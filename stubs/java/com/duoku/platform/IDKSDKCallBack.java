/** Stand-in for DuoKu (Baidu Duoku) game SDK: the JSON result of one of its screens. */
package com.duoku.platform;

public interface IDKSDKCallBack {
	void onResponse(String data);
}
