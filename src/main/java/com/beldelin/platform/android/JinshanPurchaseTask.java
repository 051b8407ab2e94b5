package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;

/**
 * Starts JinshanSdk payment on the UI thread. The price is an int that is passed through as given.
 */
class JinshanPurchaseTask implements Runnable {
    private final Context context;
    private final int price;
    private final String gid;
    private final String sid;
    private final String sname;
    private final String orderId;
    final JinshanOrderListener outer;

    /**
     * outer and context come first, then the pay arguments in the order JinshanSdk.pay takes them.
     */
    JinshanPurchaseTask(JinshanOrderListener outer, Context context, int price, String gid, String sid, String sname, String orderId) {
        this.outer = outer;
        this.context = context;
        this.price = price;
        this.gid = gid;
        this.sid = sid;
        this.sname = sname;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // The argument order is price, gid, sid, sname, then the order id from the server.
        JinshanSdk.pay(this.context, this.price, this.gid, this.sid, this.sname, this.orderId);
    }
}
