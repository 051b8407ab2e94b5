/** Stand-in for Anzhi user centre SDK: its login signs in the run's "anzhi" account (or, with the game's own login offered, the "anzhi-official" account and password), its payment is unpaid unless the run set "anzhi" paid. */
package com.anzhi.usercenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.inter.OfficialLoginCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public final class AnzhiUserCenter {
	private static final AnzhiUserCenter instance = new AnzhiUserCenter();
	private CPInfo cpInfo;
	private AnzhiCallback callback;
	private KeybackCall keybackCall;
	private OfficialLoginCallback officialCallback;

	private AnzhiUserCenter() {
	}

	public static AnzhiUserCenter getInstance() {
		return instance;
	}

	public void setCPInfo(CPInfo cpInfo) {
		this.cpInfo = cpInfo;
		StandIn.record("anzhi init appkey=" + cpInfo.getAppKey());
	}

	public CPInfo getCPInfo() {
		return cpInfo;
	}

	public void setCallback(AnzhiCallback callback) {
		this.callback = callback;
	}

	public void setKeybackCall(KeybackCall keybackCall) {
		this.keybackCall = keybackCall;
	}

	public void setOfficialCallback(OfficialLoginCallback officialCallback) {
		this.officialCallback = officialCallback;
	}

	public void login(Context context, boolean musicSwitch) {
		final String[] official = StandIn.account("anzhi-official");
		final OfficialLoginCallback officialLogin = officialCallback;
		if (official != null && officialLogin != null) {
			StandIn.record("anzhi login screen official account=" + official[0]);
			// The SDK asks the game for the sid off the UI thread and reports on it.
			new Thread(new Runnable() {
				public void run() {
					final String sid = officialLogin.login(official[0], official[1]);
					StandIn.record("anzhi official login " + (sid == null ? "failed" : "sid=" + sid));
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							officialLogin.onOfficialLoginResult(result("key_login", sid == null ? 401 : 200,
									sid == null ? "登录失败" : "登录成功", "sid", sid));
						}
					});
				}
			}).start();
			return;
		}
		String[] account = StandIn.account("anzhi");
		StandIn.record("anzhi login screen account=" + (account == null ? null : account[0]));
		if (account == null) {
			if (keybackCall != null) {
				keybackCall.KeybackCall("Login");
			}
		} else if (callback != null) {
			callback.onCallback(cpInfo, result("key_login", 200, "登录成功", "sid", account[1],
					"login_name", account[0]));
		}
	}

	public void pay(Context context, int which, float price, String desc, String order) {
		boolean paid = StandIn.paid("anzhi");
		StandIn.record("anzhi pay " + which + " price=" + price + " desc=" + desc + " order=" + order
				+ (paid ? " paid" : " unpaid"));
		if (!paid) {
			if (keybackCall != null) {
				keybackCall.KeybackCall("gamePay");
			}
		} else if (callback != null) {
			callback.onCallback(cpInfo, result("key_pay", 200, "支付成功"));
		}
	}

	/** The SDK's result JSON: callback_key, code, code_desc and the extra key/value pairs. */
	private static String result(String key, int code, String desc, String... extra) {
		try {
			JSONObject result = new JSONObject().put("callback_key", key).put("code", code).put("code_desc", desc);
			for (int i = 0; i + 1 < extra.length; i += 2) {
				result.put(extra[i], extra[i + 1]);
			}
			return result.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
