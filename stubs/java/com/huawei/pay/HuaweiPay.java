/** Stand-in for Huawei's payment service: takes a signed order and answers unpaid unless the run set "huawei" paid. */
package com.huawei.pay;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

import standin.StandIn;

public final class HuaweiPay {
	private static final int PAID = 0, CANCELLED = -1;

	private HuaweiPay() {
	}

	/** Shows the payment screen for the order (its fields and its "sign"). */
	public static void pay(Activity activity, Map<String, String> order, HuaweiPayCallback callback) {
		boolean paid = StandIn.paid("huawei");
		StandIn.record("huawei pay " + new JSONObject(order) + (paid ? " paid" : " unpaid"));
		if (paid) {
			callback.onResult(PAID, "支付成功");
		} else {
			callback.onResult(CANCELLED, "用户取消支付");
		}
	}
}
