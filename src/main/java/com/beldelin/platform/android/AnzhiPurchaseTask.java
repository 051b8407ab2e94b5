package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdk;

/**
 * Runs the Anzhi payment on the UI thread with the app key and secret, float price, description
 * and order id.
 */
class AnzhiPurchaseTask implements Runnable {
    final AnzhiOrderListener outer;
    private final String app_key;
    private final String app_secret;
    private final Context context;
    private final String desc;
    private final float price;
    private final String orderID;

    /**
     * outer is kept only as a reference; run reads just the payment fields.
     */
    AnzhiPurchaseTask(AnzhiOrderListener outer, Context context, String appKey, String appSecret, float price, String desc, String orderID) {
        this.outer = outer;
        this.context = context;
        this.app_key = appKey;
        this.app_secret = appSecret;
        this.price = price;
        this.desc = desc;
        this.orderID = orderID;
    }

    /**
     * AnzhiOrderListener posts this through runOnUiThread, so the payment starts on the UI thread.
     */
    public void run() {
        // Argument order here is key, secret, price, desc, order id, which differs from this
        // constructor's parameter order.
        AnzhiSdk.pay(this.context, this.app_key, this.app_secret, this.price, this.desc, this.orderID);
    }
}
