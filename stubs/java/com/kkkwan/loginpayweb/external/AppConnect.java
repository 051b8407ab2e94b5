/** Stand-in for 3KWan login and pay web SDK: its login page hands back the run's "kkkwan" user id as authorization code, its pay page ends 1 paid, 0 unpaid, 2 without access token; account page and exit are recorded. */
package com.kkkwan.loginpayweb.external;

import android.app.Activity;

import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.callback.LoginCallbackListener;
import com.kkkwan.loginpayweb.callback.PayCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public final class AppConnect {
	private static final AppConnect instance = new AppConnect();

	private AppConnect() {
	}

	public static AppConnect getInstance() {
		return instance;
	}

	public void showLogin(Activity activity, boolean debug, String fromid, String clientId, String redirectUri,
			String scope, String state, String responseType, String version, LoginCallbackListener listener) {
		String[] account = StandIn.account("kkkwan");
		StandIn.record("kkkwan login fromid=" + fromid + " client_id=" + clientId + " account="
				+ (account == null ? null : account[0]));
		try {
			JSONObject result = new JSONObject();
			if (account == null) {
				result.put("error_message", "用户取消登录");
			} else {
				result.put("error_message", "").put("content",
						new JSONObject().put("code", account[0]).put("state", state));
			}
			listener.callback(result.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void showPay(Activity activity, String fromid, String uid, String areaId, String areaName, String sign,
			String notifyUrl, String accessToken, String roleId, String callbackInfo, float fee,
			PayCallbackListener listener) {
		boolean paid = StandIn.paid("kkkwan");
		String code = accessToken == null || accessToken.isEmpty() ? "2" : paid ? "1" : "0";
		StandIn.record("kkkwan pay fromid=" + fromid + " uid=" + uid + " area=" + areaId + " " + areaName + " sign="
				+ sign + " notify=" + notifyUrl + " access_token=" + accessToken + " callback=" + callbackInfo
				+ " fee=" + fee + " code=" + code);
		listener.callback(code);
	}

	public void showAccount(Activity activity, String fromid, String uid, String accessToken,
			AccountCallbackListener listener) {
		StandIn.record("kkkwan account page fromid=" + fromid + " uid=" + uid + " access_token=" + accessToken);
	}

	public void exit(Activity activity, String uid) {
		StandIn.record("kkkwan exit uid=" + uid);
	}
}
