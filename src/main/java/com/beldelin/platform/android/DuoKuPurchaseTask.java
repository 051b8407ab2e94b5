/*
 * Runs on the UI thread to start a DuoKu payment, passing exchange ratio, coin name, bare order
 * id, amount and the combined order and app id callback string to DuoKuSdk.purchase in that order.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk;

class DuoKuPurchaseTask implements Runnable {
	final DuoKuOrderListener outer;
	private final Context context;
	private final int exchangeRatio;
	private final String gameCoinsName;
	private final String orderId;
	private final int amount;
	private final String callbackInfo;
	
	DuoKuPurchaseTask(DuoKuOrderListener outer, Context context, int exchangeRatio, String gameCoinsName,
			String orderId, int amount, String callbackInfo) {
		this.outer = outer;
		this.context = context;
		this.exchangeRatio = exchangeRatio;
		this.gameCoinsName = gameCoinsName;
		this.orderId = orderId;
		this.amount = amount;
		this.callbackInfo = callbackInfo;
	}
	
	public void run() {
		DuoKuSdk.purchase(context, exchangeRatio, gameCoinsName, orderId, amount, callbackInfo);
	}
}
