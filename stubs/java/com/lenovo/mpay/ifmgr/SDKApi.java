/** Stand-in for Lenovo SDK (lsf account and mpay): the payment screen; it is unpaid (cancelled) unless the run set Lenovo's payments paid. */
package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public class SDKApi {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void init(Activity activity, int screenOrientation, String appId) {
		StandIn.record("lenovo pay init appid=" + appId + " orientation=" + screenOrientation);
	}

	/** A paid result carries the signed order it was given back as its sign value. */
	public static void startPay(Activity activity, final String signedParams, final IPayResultCallback callback) {
		StandIn.record("lenovo pay " + signedParams);
		mainHandler.post(new Runnable() {
			public void run() {
				if (StandIn.paid("lenovo")) {
					callback.onPayResult(1001, signedParams, "paid");
				} else {
					callback.onPayResult(1003, null, "cancelled");
				}
			}
		});
	}
}
