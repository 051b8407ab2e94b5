package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;

/**
 * Runs the Lexun payment on the UI thread. It needs only the context and the order id.
 */
class BeldelinSdkMarket$23$1 implements Runnable {
    final BeldelinSdkMarket$23 this$0;
    private final Context val$context;
    private final String val$orderID;

    BeldelinSdkMarket$23$1(BeldelinSdkMarket$23 outer, Context context, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$orderID = orderID;
        }

    public void run() {
        // Beldelin.LEXUN_PAYMENT_INTERFACE is read when this task runs.
        LexunSdk.pay(this.val$context, this.val$orderID, Beldelin.LEXUN_PAYMENT_INTERFACE);
    }
}
