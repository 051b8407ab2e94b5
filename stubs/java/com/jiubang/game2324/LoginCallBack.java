/** Stand-in for the 2324 game SDK: the result of its login screen (code 1 is signed in). */
package com.jiubang.game2324;

public interface LoginCallBack {
	void callback(int code, String token, String sid);
}
