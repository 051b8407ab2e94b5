package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV3;

/**
 * Runs the AnzhiSdkV3 payment on the UI thread. Unlike the older Anzhi path, it carries no app key
 * or secret.
 */
class AnzhiV3PurchaseTask implements Runnable {
    final AnzhiV3OrderListener outer;
    private final Context context;
    private final String desc;
    private final String orderID;
    private final float price;

    /**
     * Every field is fixed at construction, so the payment uses the values captured when the order
     * id arrived.
     */
    AnzhiV3PurchaseTask(AnzhiV3OrderListener outer, Context context, float price, String desc, String orderID) {
        this.outer = outer;
        this.context = context;
        this.price = price;
        this.desc = desc;
        this.orderID = orderID;
    }

    public void run() {
        // Price stays a float all the way into the payment call.
        AnzhiSdkV3.pay(this.context, this.price, this.desc, this.orderID);
    }
}
