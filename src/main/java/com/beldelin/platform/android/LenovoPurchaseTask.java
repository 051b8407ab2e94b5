/*
 * Runs on the UI thread to start a Lenovo payment for one order, passing the goods id, price and
 * server order id to LenovoSdk.purchase.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;

class LenovoPurchaseTask implements Runnable {
	final LenovoOrderListener outer;
	private final Context context;
	private final String goodsId;
	private final int price;
	private final String orderId;
	
	LenovoPurchaseTask(LenovoOrderListener outer, Context context, String goodsId, int price, String orderId) {
		this.outer = outer;
		this.context = context;
		this.goodsId = goodsId;
		this.price = price;
		this.orderId = orderId;
	}
	
	public void run() {
		LenovoSdk.purchase(context, goodsId, price, orderId);
	}
}
