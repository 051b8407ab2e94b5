/*
 * Runs on the UI thread to open Baidu's payment for one order, passing the price, the server's
 * order id and Beldelin's Baidu payment interface to BaiduSdk.pay.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidu.BaiduSdk;

class BaiduPurchaseTask implements Runnable {
	final BaiduOrderListener outer;
	private final Context context;
	private final int price;
	private final String orderId;
	
	BaiduPurchaseTask(BaiduOrderListener outer, Context context, int price, String orderId) {
		this.outer = outer;
		this.context = context;
		this.price = price;
		this.orderId = orderId;
	}
	
	public void run() {
		BaiduSdk.pay(context, 1, price, orderId, Beldelin.BAIDU_PAYMENT_INTERFACE);
	}
}
