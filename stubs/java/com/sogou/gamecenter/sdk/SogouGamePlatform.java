/** Stand-in for Sogou game centre SDK: login and switch-user sign in the run's "sogou" account, payment is unpaid unless the run set "sogou" paid, server, perfect-account, feedback and terminate are recorded. */
package com.sogou.gamecenter.sdk;

import android.content.Context;

import com.sogou.gamecenter.sdk.bean.SogouAppInfo;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;
import com.sogou.gamecenter.sdk.listener.SwitchUserListener;

import java.util.Map;

import standin.StandIn;

public final class SogouGamePlatform {
	private static final SogouGamePlatform instance = new SogouGamePlatform();
	private static final int OK = 0, CANCELLED = -1;
	private UserInfo user;

	private SogouGamePlatform() {
	}

	public static SogouGamePlatform getInstance() {
		return instance;
	}

	public void setDevelopMode(boolean developMode) {
		StandIn.record("sogou develop mode " + developMode);
	}

	public void setOrientation(boolean portrait) {
		StandIn.record("sogou portrait " + portrait);
	}

	public void init(Context context, SogouAppInfo appInfo, InitCallbackListener listener) {
		StandIn.record("sogou init gid=" + appInfo.gid + " appKey=" + appInfo.appKey + " game=" + appInfo.gameName);
	}

	public void login(Context context, LoginCallbackListener listener) {
		UserInfo signedIn = signIn("login");
		if (signedIn == null) {
			listener.loginFail(CANCELLED, "用户取消登录");
		} else {
			listener.loginSuccess(OK, signedIn);
		}
	}

	public void switchUser(Context context, SwitchUserListener listener) {
		UserInfo signedIn = signIn("switch user");
		if (signedIn == null) {
			listener.switchFail(CANCELLED, "用户取消切换");
		} else {
			listener.switchSuccess(OK, signedIn);
		}
	}

	/** The run's account, now signed in, or null when the run gave none. */
	private UserInfo signIn(String what) {
		final String[] account = StandIn.account("sogou");
		StandIn.record("sogou " + what + " account=" + (account == null ? null : account[0]));
		if (account == null) {
			return null;
		}
		user = new UserInfo() {
			public String getUserId() {
				return account[0];
			}

			public String getSessionKey() {
				return account[1];
			}
		};
		return user;
	}

	public void pay(Context context, Map<String, Object> optionData, PayCallbackListener listener,
			boolean showPayProcess) {
		boolean paid = StandIn.paid("sogou");
		StandIn.record("sogou pay " + optionData + " process=" + showPayProcess + (paid ? " paid" : " unpaid"));
		String data = String.valueOf(optionData.get("app_data"));
		if (paid) {
			listener.paySuccess(data, "支付成功");
		} else {
			listener.payFail(CANCELLED, "取消支付", data);
		}
	}

	public void setSid(int sid) {
		StandIn.record("sogou server sid=" + sid);
	}

	public void setSidName(String sidName) {
		StandIn.record("sogou server name=" + sidName);
	}

	public UserInfo getUserInfo() {
		return user;
	}

	public void perfectAccount(Context context, PerfectAccountListener listener) {
		StandIn.record("sogou perfect account user=" + (user == null ? null : user.getUserId()));
	}

	public void goFeedBack(Context context) {
		StandIn.record("sogou feedback");
	}

	public void onTerminate() {
		StandIn.record("sogou terminate");
		user = null;
	}
}
