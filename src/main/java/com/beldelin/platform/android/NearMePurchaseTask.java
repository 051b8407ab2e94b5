package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;

/**
 * Runs the NearMeSdk payment on the UI thread with an integer amount, product description and
 * name, and the order id.
 */
class NearMePurchaseTask implements Runnable {
    final NearMeOrderListener outer;
    /**
     * The amount stays an int from the listener through to NearMeSdk.pay.
     */
    private final int amount;
    private final Context context;
    private final String orderID;
    private final String productDesc;
    private final String productName;

    /**
     * The context comes before the amount here. productDesc and productName are adjacent Strings,
     * so a swap would compile without error.
     */
    NearMePurchaseTask(NearMeOrderListener outer, Context context, int amount, String productDesc, String productName, String orderID) {
        this.outer = outer;
        this.context = context;
        this.amount = amount;
        this.productDesc = productDesc;
        this.productName = productName;
        this.orderID = orderID;
    }

    public void run() {
        // The description comes before the name here. Beldelin.NEARME_PAYMENT_INTERFACE is read when
        // this task runs.
        NearMeSdk.pay(this.context, this.amount, this.productDesc, this.productName, this.orderID, Beldelin.NEARME_PAYMENT_INTERFACE);
    }
}
