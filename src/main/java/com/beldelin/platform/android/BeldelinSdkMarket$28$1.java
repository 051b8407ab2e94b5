package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;

/**
 * Runs the NearMeSdk payment on the UI thread with an integer amount, product description and
 * name, and the order id.
 */
class BeldelinSdkMarket$28$1 implements Runnable {
    final BeldelinSdkMarket$28 this$0;
    private final int val$amount;
    private final Context val$context;
    private final String val$orderID;
    private final String val$productDesc;
    private final String val$productName;

    BeldelinSdkMarket$28$1(BeldelinSdkMarket$28 outer, Context context, int amount, String productDesc, String productName, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$amount = amount;
        this.val$productDesc = productDesc;
        this.val$productName = productName;
        this.val$orderID = orderID;
    }

    public void run() {
        // The description comes before the name here. Beldelin.NEARME_PAYMENT_INTERFACE is read when
        // this task runs.
        NearMeSdk.pay(this.val$context, this.val$amount, this.val$productDesc, this.val$productName, this.val$orderID, Beldelin.NEARME_PAYMENT_INTERFACE);
    }
}
