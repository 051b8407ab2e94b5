package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;

/**
 * Runs the Lexun payment on the UI thread. It needs only the context and the order id.
 */
class LexunPurchaseTask implements Runnable {
    final LexunOrderListener outer;
    private final Context context;
    private final String orderID;

    LexunPurchaseTask(LexunOrderListener outer, Context context, String orderID) {
        this.outer = outer;
        this.context = context;
        this.orderID = orderID;
        }

    /**
     * This runs through runOnUiThread from LexunOrderListener. An exception thrown by the SDK call
     * is not caught by the listener's catch block.
     */
    public void run() {
        // Beldelin.LEXUN_PAYMENT_INTERFACE is read when this task runs.
        LexunSdk.pay(this.context, this.orderID, Beldelin.LEXUN_PAYMENT_INTERFACE);
    }
}
