package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;

/**
 * Runs the BaiduGameSdk payment on the UI thread with the integer price, server id, server name
 * and order id.
 */
class BeldelinSdkMarket$26$1 implements Runnable {
    final BeldelinSdkMarket$26 this$0;
    private final Context val$context;
    private final int val$price;
    private final String val$serverID;
    private final String val$serverName;
    private final String val$orderID;

    BeldelinSdkMarket$26$1(BeldelinSdkMarket$26 outer, Context context, int price, String serverID, String serverName, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$price = price;
        this.val$serverID = serverID;
        this.val$serverName = serverName;
        this.val$orderID = orderID;
    }

    public void run() {
        // Arguments follow the constructor order, with the order id last.
        BaiduGameSdk.pay(this.val$context, this.val$price, this.val$serverID, this.val$serverName, this.val$orderID);
    }
}
