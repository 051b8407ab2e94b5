package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Runs Nd91Sdk.payAsyn on the UI thread with the price as a double.
 */
class BeldelinSdkMarket$7$1 implements Runnable {
    private final Context val$context;
    private final double val$price;
    private final String val$productName;
    private final String val$payDescription;
    private final String val$orderId;
    final BeldelinSdkMarket$7 this$1;

    BeldelinSdkMarket$7$1(BeldelinSdkMarket$7 outer, Context context, double price, String productName, String payDescription, String orderId) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$price = price;
        this.val$productName = productName;
        this.val$payDescription = payDescription;
        this.val$orderId = orderId;
    }

    @Override
    public void run() {
        // The price, product name, description and server order id are passed in that order.
        Nd91Sdk.payAsyn(this.val$context, this.val$price, this.val$productName, this.val$payDescription, this.val$orderId);
    }
}
