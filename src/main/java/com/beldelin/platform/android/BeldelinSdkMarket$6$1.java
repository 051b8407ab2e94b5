package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Runs the Nd91Sdk coin purchase on the UI thread.
 */
class BeldelinSdkMarket$6$1 implements Runnable {
    private final Context val$context;
    private final int val$needPayCoins;
    private final String val$payDescription;
    private final String val$orderId;
    final BeldelinSdkMarket$6 this$1;

    BeldelinSdkMarket$6$1(BeldelinSdkMarket$6 outer, Context context, int needPayCoins, String payDescription, String orderId) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$needPayCoins = needPayCoins;
        this.val$payDescription = payDescription;
        this.val$orderId = orderId;
    }

    @Override
    public void run() {
        // The coin count and description come from the caller, and the order id comes from the
        // server.
        Nd91Sdk.purchase(this.val$context, this.val$needPayCoins, this.val$payDescription, this.val$orderId);
    }
}
