/*
 * Runs on the UI thread to start a Downjoy payment, handing the money string, product name and the
 * server's order id to DownjoySdk.purchase as received.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdk;

class DownjoyPurchaseTask implements Runnable {
	final DownjoyOrderListener outer;
	private final Context context;
	private final String money;
	private final String productName;
	private final String orderId;
	
	DownjoyPurchaseTask(DownjoyOrderListener outer, Context context, String money, String productName, String orderId) {
		this.outer = outer;
		this.context = context;
		this.money = money;
		this.productName = productName;
		this.orderId = orderId;
	}

	public void run() {
		DownjoySdk.purchase(context, money, productName, orderId);
	}
}
