/** Stand-in for Anzhi's payment SDK: answers payments unpaid unless the run set "anzhi" paid. */
package com.anzhi.pay.utils;

import android.content.Context;

import standin.StandIn;

public final class AnzhiPayments {
	private static AnzhiPayments instance;
	private final String key;
	private PaymentsInterface callback;

	private AnzhiPayments(String key) {
		this.key = key;
	}

	/** The one shared instance, for the app key last given. */
	public static synchronized AnzhiPayments getInstance(Context context, String key, String secret) {
		if (instance == null || !instance.key.equals(key)) {
			instance = new AnzhiPayments(key);
		}
		return instance;
	}

	public void registerPaymentsCallBack(PaymentsInterface callback) {
		this.callback = callback;
	}

	public void unregisterPaymentsCallBack() {
		callback = null;
	}

	public void pay(int which, float price, String desc, String orderId) {
		boolean paid = StandIn.paid("anzhi");
		StandIn.record("anzhi pay " + which + " price=" + price + " desc=" + desc + " order=" + orderId
				+ (paid ? " paid" : " unpaid"));
		PaymentsInterface listener = callback;
		if (listener == null) {
			return;
		}
		listener.onPaymentsBegin();
		if (paid) {
			listener.onPaymentsSuccess(which, orderId, price);
		} else {
			listener.onPaymentsFail(which, orderId, price, "用户取消支付");
		}
		listener.onPaymentsEnd();
	}
}
