/*
 * Handles the reply to a Lenovo order request. On response code zero it reads order_id from the
 * JSON data and posts a LenovoPurchaseTask with the stored goods id and price to the UI thread;
 * other codes toast errorMsg and close the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class LenovoOrderListener implements Beldelin.GetOrderListener {
	private final Context context;
	private final String goodsId;
	private final int price;
	
	LenovoOrderListener(Context context, String goodsId, int price) {
		this.context = context;
		this.goodsId = goodsId;
		this.price = price;
	}
	
	public void onComplete(int responseCode, String errorMsg, BeldelinDataEntity beldelinDataEntity) {
		if (0 == responseCode) {
			String json = beldelinDataEntity.getData();
			try {
				JSONObject data = BeldelinUtil.parseJson(json);
				final String orderId = data.getString("order_id");
				
				((Activity) context).runOnUiThread(new LenovoPurchaseTask(this, context, goodsId, price, orderId));
			} catch (JSONException e) {
				// Reached when the reply cannot be parsed or lacks order_id.
				BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
				Beldelin.purchaseClose("生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(context, errorMsg);
			Beldelin.purchaseClose(errorMsg);
		}
	}
	
	
}
