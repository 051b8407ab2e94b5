/** Stand-in for the IAppPay payment SDK (used by AppChina): answers payments unpaid unless the run set "appchina" paid. */
package com.iapppay.mpay.ifmgr;

import android.app.Activity;

import standin.StandIn;

public final class SDKApi {
	private static final int PAY_OK = 1001, PAY_CANCEL = 1003;

	private SDKApi() {
	}

	public static void init(Activity activity, int orientation, String appId) {
		StandIn.record("appchina pay init appid=" + appId + " orientation=" + orientation);
	}

	/**
	 * Shows the payment screen for the signed request (params&sign=...). Paid, it hands back the
	 * signed request as signValue, which verifies only with the app key that signed it.
	 */
	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		int at = paramUrl.lastIndexOf("&sign=");
		String params = at < 0 ? paramUrl : paramUrl.substring(0, at);
		boolean paid = StandIn.paid("appchina");
		StandIn.record("appchina pay " + params + (paid ? " paid" : " unpaid"));
		if (paid) {
			callback.onPayResult(PAY_OK, paramUrl, params);
		} else {
			callback.onPayResult(PAY_CANCEL, null, null);
		}
	}
}
