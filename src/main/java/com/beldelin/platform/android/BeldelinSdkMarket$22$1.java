package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk;

/**
 * Runs the AppChina payment on the UI thread with the integer goods id and price.
 */
class BeldelinSdkMarket$22$1 implements Runnable {
    final BeldelinSdkMarket$22 this$0;
    private final Context val$context;
    private final int val$goodsid;
    private final String val$orderID;
    private final int val$price;

    BeldelinSdkMarket$22$1(BeldelinSdkMarket$22 outer, Context context, int goodsid, int price, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$goodsid = goodsid;
        this.val$price = price;
        this.val$orderID = orderID;
    }

    public void run() {
        // Beldelin.APPCHINA_PAYMENT_INTERFACE is read when this runs, after the order exists.
        AppChinaSdk.pay(this.val$context, this.val$goodsid, this.val$price, this.val$orderID, Beldelin.APPCHINA_PAYMENT_INTERFACE);
    }
}
