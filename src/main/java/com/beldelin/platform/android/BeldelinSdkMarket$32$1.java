package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;

/**
 * Starts JinshanSdk payment on the UI thread. The price is an int that is passed through as given.
 */
class BeldelinSdkMarket$32$1 implements Runnable {
    private final Context val$context;
    private final int val$price;
    private final String val$gid;
    private final String val$sid;
    private final String val$sname;
    private final String val$orderId;
    final BeldelinSdkMarket$32 this$1;

    BeldelinSdkMarket$32$1(BeldelinSdkMarket$32 outer, Context context, int price, String gid, String sid, String sname, String orderId) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$price = price;
        this.val$gid = gid;
        this.val$sid = sid;
        this.val$sname = sname;
        this.val$orderId = orderId;
    }

    @Override
    public void run() {
        // The argument order is price, gid, sid, sname, then the order id from the server.
        JinshanSdk.pay(this.val$context, this.val$price, this.val$gid, this.val$sid, this.val$sname, this.val$orderId);
    }
}
