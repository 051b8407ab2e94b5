/*
 * Handles the reply to a Downjoy order request. On response code zero it reads order_id from the
 * JSON data and posts a DownjoyPurchaseTask with the stored money and product name to the UI
 * thread; other codes toast errorMsg and close the purchase with it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class DownjoyOrderListener implements Beldelin.GetOrderListener {
	/**
	 * Cast to Activity on the success path, so it has to be one.
	 */
	private final Context context;
	private final String money;
	private final String productName;
	
	DownjoyOrderListener(Context context, String money, String productName) {
		this.context = context;
		this.money = money;
		this.productName = productName;
	}
	
	public void onComplete(int responseCode, String errorMsg, BeldelinDataEntity beldelinDataEntity) {
		if (0 == responseCode) {
			String json = beldelinDataEntity.getData();
			try {
				JSONObject data = BeldelinUtil.parseJson(json);
				final String orderId = data.getString("order_id");
				
				((Activity) context).runOnUiThread(new DownjoyPurchaseTask(this, context, money, productName, orderId));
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
