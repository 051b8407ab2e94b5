package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;

/**
 * Runs the BaiduGameSdk payment on the UI thread with the integer price, server id, server name
 * and order id.
 */
class BaiduGamePurchaseTask implements Runnable {
    final BaiduGameOrderListener outer;
    private final Context context;
    private final int price;
    private final String serverID;
    private final String serverName;
    private final String orderID;

    /**
     * Every value is fixed at construction; run reads only these fields and never outer.
     */
    BaiduGamePurchaseTask(BaiduGameOrderListener outer, Context context, int price, String serverID, String serverName, String orderID) {
        this.outer = outer;
        this.context = context;
        this.price = price;
        this.serverID = serverID;
        this.serverName = serverName;
        this.orderID = orderID;
    }

    public void run() {
        // Arguments follow the constructor order, with the order id last.
        BaiduGameSdk.pay(this.context, this.price, this.serverID, this.serverName, this.orderID);
    }
}
