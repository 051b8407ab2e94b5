package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.wdj.WdjSdk;

/**
 * Runs the Wandoujia payment on the UI thread once the order id is known.
 */
class WdjPurchaseTask implements Runnable {
    final WdjOrderListener outer;
    /**
     * The context is passed on as a plain Context, with no Activity cast here.
     */
    private final Context context;
    private final String gameName;
    private final String goodsName;
    private final String orderID;
    private final int price;

    /**
     * The parameter order game name, goods name, price, order id is the order WdjSdk.pay receives.
     */
    WdjPurchaseTask(WdjOrderListener outer, Context context, String gameName, String goodsName, int price, String orderID) {
        this.outer = outer;
        this.context = context;
        this.gameName = gameName;
        this.goodsName = goodsName;
        this.price = price;
        this.orderID = orderID;
    }

    public void run() {
        // The server-issued order id is passed as the last argument, tying the payment to that
        // order.
        WdjSdk.pay(this.context, this.gameName, this.goodsName, this.price, this.orderID);
    }
}
