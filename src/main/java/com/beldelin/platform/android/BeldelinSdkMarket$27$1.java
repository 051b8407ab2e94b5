package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;

/**
 * Runs the Game2324Sdk payment on the UI thread with a float price and the order id.
 */
class BeldelinSdkMarket$27$1 implements Runnable {
    final BeldelinSdkMarket$27 this$0;
    private final Context val$context;
    private final String val$orderID;
    private final float val$price;

    BeldelinSdkMarket$27$1(BeldelinSdkMarket$27 outer, Context context, float price, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$price = price;
        this.val$orderID = orderID;
    }

    public void run() {
        // The server-issued order id ties this payment to the created order.
        Game2324Sdk.pay(this.val$context, this.val$price, this.val$orderID);
    }
}
