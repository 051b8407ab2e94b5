package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;

/**
 * Runs SogouSdk.pay on the UI thread with the caller's values and the server order id.
 */
class SogouPurchaseTask implements Runnable {
    private final Context context;
    private final int amount;
    private final boolean amountEditable;
    private final String currency;
    private final String productName;
    private final String orderId;
    /**
     * The rate is an int and is passed to SogouSdk.pay unchanged.
     */
    private final int rate;
    final SogouOrderListener outer;

    /**
     * The int parameters amount and rate are separated only by a boolean and a String. A swap
     * between them still compiles.
     */
    SogouPurchaseTask(SogouOrderListener outer, Context context, int amount, boolean amountEditable, String currency, String productName, int rate, String orderId) {
        this.outer = outer;
        this.context = context;
        this.amount = amount;
        this.amountEditable = amountEditable;
        this.currency = currency;
        this.productName = productName;
        this.rate = rate;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // The amount, editable flag, currency and rate are passed unchanged, and only orderId
        // comes from the server.
        SogouSdk.pay(this.context, this.amount, this.amountEditable, this.currency, this.productName, this.rate, this.orderId);
    }
}
