/*
 * Starts a payment through AnzhiPayments and passes on its outcome. Each call increments the
 * static which counter and passes it as the first argument of pay. Before paying, it registers a
 * fresh callback that shows a toast, unregisters itself, and forwards the result to
 * Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER when that listener is set.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;

import com.anzhi.pay.utils.AnzhiPayments;
import com.anzhi.pay.utils.PaymentsInterface;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

public class AnzhiSdk {

	private static final String TAG = AnzhiSdk.class.getName();
	/**
	 * Incremented before each payment and never reset while the process runs.
	 */
	private static int which = 0;

	public static void pay(final Context context, String app_key, String app_secret, float price, String desc, String orderId) {

		which++;
		final AnzhiPayments pay = AnzhiPayments.getInstance(context, app_key, app_secret);
		pay.registerPaymentsCallBack(new PaymentsInterface() {
			@Override
			public void onPaymentsBegin() {

			}

			@Override
			public void onPaymentsEnd() {

			}

			@Override
			public void onPaymentsWaiting(int paymentId, String orderSerial, float paymentMoney, String paymentMessage) {

			}

			@Override
			public void onPaymentsSuccess(int paymentId, String orderSerial, float paymentMoney) {
				BeldelinToastUtil.showMessage(context, "支付成功");
				pay.unregisterPaymentsCallBack();

				if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(paymentId,
							orderSerial);
				}
			}

			@Override
			public void onPaymentsFail(int paymentId, String orderSerial, float paymentMoney, String paymentMessage) {
				BeldelinToastUtil.showMessage(context, "支付失败[" + paymentMessage + "]");
				pay.unregisterPaymentsCallBack();

				if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
					// On failure the listener receives the payment message where a successful
					// payment passes the order serial.
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(paymentId,
							paymentMessage);
				}
			}
		});

		pay.pay(which, price, desc, orderId + "");
	}
}
