package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.wdj.WdjSdk;

/**
 * Runs the Wandoujia payment on the UI thread once the order id is known.
 */
class BeldelinSdkMarket$20$1 implements Runnable {
    final BeldelinSdkMarket$20 this$0;
    private final Context val$context;
    private final String val$gameName;
    private final String val$goodsName;
    private final String val$orderID;
    private final int val$price;

    BeldelinSdkMarket$20$1(BeldelinSdkMarket$20 outer, Context context, String gameName, String goodsName, int price, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$gameName = gameName;
        this.val$goodsName = goodsName;
        this.val$price = price;
        this.val$orderID = orderID;
    }

    public void run() {
        // The server-issued order id is passed as the last argument, tying the payment to that
        // order.
        WdjSdk.pay(this.val$context, this.val$gameName, this.val$goodsName, this.val$price, this.val$orderID);
    }
}
