/** Stand-in for the Sogou game centre SDK: the result of its switch-account screen. */
package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

public interface SwitchUserListener {
	void switchFail(int errCode, String errMsg);

	void switchSuccess(int code, UserInfo userInfo);
}
