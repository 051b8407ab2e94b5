package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV3;

/**
 * Runs the AnzhiSdkV3 payment on the UI thread. Unlike the older Anzhi path, it carries no app key
 * or secret.
 */
class BeldelinSdkMarket$25$1 implements Runnable {
    final BeldelinSdkMarket$25 this$0;
    private final Context val$context;
    private final String val$desc;
    private final String val$orderID;
    private final float val$price;

    BeldelinSdkMarket$25$1(BeldelinSdkMarket$25 outer, Context context, float price, String desc, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$price = price;
        this.val$desc = desc;
        this.val$orderID = orderID;
    }

    public void run() {
        // Price stays a float all the way into the payment call.
        AnzhiSdkV3.pay(this.val$context, this.val$price, this.val$desc, this.val$orderID);
    }
}
