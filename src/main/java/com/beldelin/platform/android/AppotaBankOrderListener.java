/*
 * Turns the server's reply to an order request into an Appota in-app bank payment. A zero response
 * code leads to reading order_id from the reply's JSON and handing it, with the stored activity
 * and handler, to an AppotaBankPurchaseTask on the UI thread; any other code shows errorMsg and
 * closes the purchase with it.
 */
package com.beldelin.platform.android;

import android.app.Activity;

import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;

import org.json.JSONException;
import org.json.JSONObject;

class AppotaBankOrderListener implements Beldelin.GetOrderListener {
	private final Activity activity;
	private final AppotaHandler appotaHandler;

	AppotaBankOrderListener(Activity activity, AppotaHandler appotaHandler) {
		this.activity = activity;
		this.appotaHandler = appotaHandler;
	}

	public void onComplete(int responseCode, String errorMsg, BeldelinDataEntity beldelinDataEntity) {
		if (0 == responseCode) {
			String json = beldelinDataEntity.getData();
			try {
				JSONObject data = BeldelinUtil.parseJson(json);
				final String orderId = data.getString("order_id");

				activity.runOnUiThread(new AppotaBankPurchaseTask(this, activity, appotaHandler, orderId));
			} catch (JSONException e) {
				// Reached when the reply cannot be parsed or has no order_id, so the purchase ends
				// with a fixed message and never starts.
				BeldelinToastUtil.showMessage(activity, "Network error.Please try again");
				Beldelin.purchaseClose("Network error.Please try again");
			}
		} else {
			BeldelinToastUtil.showMessage(activity, errorMsg);
			Beldelin.purchaseClose(errorMsg);
		}
	}


}
