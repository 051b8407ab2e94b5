/*
 * Handles the reply to a DuoKu order request. On response code zero it reads order_id from the
 * JSON data, builds callback info from it and the app id, and posts a DuoKuPurchaseTask to the UI
 * thread; other codes, or a reply without order_id, show a toast and close the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class DuoKuOrderListener implements Beldelin.GetOrderListener {
	private final String appId;
	private final Context context;
	private final int exchangeRatio;
	private final String gameCoinsName;
	private final int amount;
	
	DuoKuOrderListener(String appId, Context context, int exchangeRatio, String gameCoinsName,
			int amount) {
		this.appId = appId;
		this.context = context;
		this.exchangeRatio = exchangeRatio;
		this.gameCoinsName = gameCoinsName;
		this.amount = amount;
	}
	
	public void onComplete(int responseCode, String errorMsg, BeldelinDataEntity beldelinDataEntity) {
		if (0 == responseCode) {
			String json = beldelinDataEntity.getData();
			try {
				JSONObject data = BeldelinUtil.parseJson(json);
				final String orderId = data.getString("order_id");
				// For example, order 1001 and app id a5 give 1001___a5; the bare order id is
				// passed on to the task as well.
				final String callbackInfo = orderId + "___" + appId;
				
				((Activity) context).runOnUiThread(new DuoKuPurchaseTask(this, context, exchangeRatio, gameCoinsName, orderId,
						amount, callbackInfo));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
				Beldelin.purchaseClose("生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(context, errorMsg);
			Beldelin.purchaseClose(errorMsg);
		}
	}
	
	
}
