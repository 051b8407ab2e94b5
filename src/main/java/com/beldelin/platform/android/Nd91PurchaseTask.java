package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Calls Nd91Sdk.purchase on the UI thread with only the order id.
 */
class Nd91PurchaseTask implements Runnable {
    private final Context context;
    private final String orderId;
    final Nd91OrderListener outer;

    /**
     * The context is passed to the SDK as a plain Context, so no Activity cast happens in this
     * task.
     */
    Nd91PurchaseTask(Nd91OrderListener outer, Context context, String orderId) {
        this.outer = outer;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // This is the two-argument purchase overload.
        Nd91Sdk.purchase(this.context, this.orderId);
    }
}
