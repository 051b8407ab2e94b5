package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk;

/**
 * Runs the AppChina payment on the UI thread with the integer goods id and price.
 */
class AppChinaPurchaseTask implements Runnable {
    final AppChinaOrderListener outer;
    private final Context context;
    private final int goodsid;
    private final String orderID;
    private final int price;

    /**
     * Built once the server has issued the order id; the goods id and price come unchanged from
     * AppChinaOrderListener.
     */
    AppChinaPurchaseTask(AppChinaOrderListener outer, Context context, int goodsid, int price, String orderID) {
        this.outer = outer;
        this.context = context;
        this.goodsid = goodsid;
        this.price = price;
        this.orderID = orderID;
    }

    public void run() {
        // Beldelin.APPCHINA_PAYMENT_INTERFACE is read when this runs, after the order exists.
        AppChinaSdk.pay(this.context, this.goodsid, this.price, this.orderID, Beldelin.APPCHINA_PAYMENT_INTERFACE);
    }
}
