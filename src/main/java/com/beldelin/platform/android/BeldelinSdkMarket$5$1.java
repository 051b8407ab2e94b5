package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Calls Nd91Sdk.purchase on the UI thread with only the order id.
 */
class BeldelinSdkMarket$5$1 implements Runnable {
    private final Context val$context;
    private final String val$orderId;
    final BeldelinSdkMarket$5 this$1;

    BeldelinSdkMarket$5$1(BeldelinSdkMarket$5 outer, Context context, String orderId) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$orderId = orderId;
    }

    @Override
    public void run() {
        // This is the two-argument purchase overload.
        Nd91Sdk.purchase(this.val$context, this.val$orderId);
    }
}
