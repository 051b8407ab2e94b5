/** Stand-in for Naver App Store IAP NIAPActivity: the payment activity's base; a payment request is answered cancelled unless the run sets "naver" paid. */
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nhn.android.appstore.iap.result.NIAPResult;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public abstract class NIAPActivity extends Activity {
	private String appCode;
	private String iapKey;
	private int nextPayment = 1;

	protected void initialize(String appCode, String iapKey) {
		StandIn.record("naver initialize " + appCode);
		this.appCode = appCode;
		this.iapKey = iapKey;
	}

	/** Asks the Naver App Store to pay for the product; the answer comes on the UI thread. */
	protected void requestPayment(final String productCode, final int price, final String extra) {
		final NIAPResult result;
		final int outcome;
		try {
			if (TextUtils.isEmpty(appCode) || TextUtils.isEmpty(iapKey)) {
				result = new NIAPResult(NIAPResult.RequestType.PAYMENT, new JSONObject().put("code", "ERS001")
						.put("message", "IAP is not initialized").toString(), extra);
				outcome = 2;
			} else if (StandIn.paid("naver")) {
				result = new NIAPResult(NIAPResult.RequestType.PAYMENT, new JSONObject()
						.put("paymentSeq", "NV" + System.currentTimeMillis() + nextPayment++)
						.put("productCode", productCode).put("price", price)
						.put("paymentTime", System.currentTimeMillis()).toString(), extra);
				StandIn.issue("naver", result.getResult());
				outcome = 0;
			} else {
				result = new NIAPResult(NIAPResult.RequestType.PAYMENT, new JSONObject().put("productCode", productCode)
						.toString(), extra);
				outcome = 1;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		StandIn.record("naver requestPayment " + productCode + " " + price + " " + extra + " "
				+ new String[] { "paid", "cancelled", "error" }[outcome]);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (outcome == 0) {
					onPaymentCompleted(result);
				} else if (outcome == 1) {
					onPaymentCanceled(result);
				} else {
					onError(result);
				}
			}
		});
	}

	public abstract void onPaymentCompleted(NIAPResult result);

	public abstract void onPaymentCanceled(NIAPResult result);

	public abstract void onError(NIAPResult result);
}
