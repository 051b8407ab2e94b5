package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdk;

/**
 * Runs the Anzhi payment on the UI thread with the app key and secret, float price, description
 * and order id.
 */
class BeldelinSdkMarket$24$1 implements Runnable {
    final BeldelinSdkMarket$24 this$0;
    private final String val$app_key;
    private final String val$app_secret;
    private final Context val$context;
    private final String val$desc;
    private final float val$price;
    private final String val$orderID;

    BeldelinSdkMarket$24$1(BeldelinSdkMarket$24 outer, Context context, String appKey, String appSecret, float price, String desc, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$app_key = appKey;
        this.val$app_secret = appSecret;
        this.val$price = price;
        this.val$desc = desc;
        this.val$orderID = orderID;
    }

    public void run() {
        // Argument order here is key, secret, price, desc, order id, which differs from this
        // constructor's parameter order.
        AnzhiSdk.pay(this.val$context, this.val$app_key, this.val$app_secret, this.val$price, this.val$desc, this.val$orderID);
    }
}
