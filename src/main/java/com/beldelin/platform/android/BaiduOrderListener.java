/*
 * Handles the reply to a Baidu order request. On response code zero it reads order_id from the
 * JSON data and posts a BaiduPurchaseTask with the stored price to the UI thread; otherwise it
 * toasts errorMsg and closes the purchase with it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BaiduOrderListener implements Beldelin.GetOrderListener {
	/**
	 * Must be an Activity, because the success path casts it to post the task and any other
	 * Context throws ClassCastException.
	 */
	private final Context context;
	private final int price;
	
	BaiduOrderListener(Context context, int price) {
		this.context = context;
		this.price = price;
	}
	
	public void onComplete(int responseCode, String errorMsg, BeldelinDataEntity beldelinDataEntity) {
		if (0 == responseCode) {
			String json = beldelinDataEntity.getData();
			try {
				JSONObject data = BeldelinUtil.parseJson(json);
				final String orderId = data.getString("order_id");
				
				((Activity) context).runOnUiThread(new BaiduPurchaseTask(this, context, price, orderId));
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
