/** Stand-in for Baidu's payment SDK (Baifubao mpay): signs in the run's "baidu" account and answers payments unpaid unless the run set them paid. */
package com.baifubao.mpay.ifmgr;

import android.app.Activity;

import standin.StandIn;

public final class SDKApi {
	private static final int LOGIN_OK = 34950, LOGIN_CANCEL = 2183, PAY_OK = 1001, PAY_CANCEL = 1003;

	private SDKApi() {
	}

	public static void init(Activity activity, int orientation, String appId) {
		StandIn.record("baidu init appid=" + appId + " orientation=" + orientation);
	}

	/** Shows the login screen: the run's account signs in, or the user cancels. */
	public static void loginUI(Activity activity, String appId, String time, String sign, ILoginCallback callback) {
		StandIn.record("baidu login appid=" + appId + " time=" + time + " sign=" + sign);
		String[] account = StandIn.account("baidu");
		if (account == null) {
			callback.onCallBack(LOGIN_CANCEL, null, 0L, null);
		} else {
			callback.onCallBack(LOGIN_OK, "baidu_" + account[0], Long.parseLong(account[0]), account[1]);
		}
	}

	/**
	 * Shows the payment screen for the signed request (params&sign=...). Paid, it hands back the
	 * request's parameters as resultInfo and its sign as signValue, which verify only with the
	 * app key that signed them.
	 */
	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		int at = paramUrl.lastIndexOf("&sign=");
		String params = at < 0 ? paramUrl : paramUrl.substring(0, at);
		String sign = at < 0 ? null : paramUrl.substring(at + "&sign=".length());
		boolean paid = StandIn.paid("baidu");
		StandIn.record("baidu pay " + params + (paid ? " paid" : " unpaid"));
		if (paid) {
			callback.onPayResult(PAY_OK, sign, params);
		} else {
			callback.onPayResult(PAY_CANCEL, null, null);
		}
	}
}
