package com.beldelin.platform.android;

import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;

/**
 * Calls AppotaSdk.pay on the UI thread with one combined string.
 */
class BeldelinSdkMarket$33$1 implements Runnable {
    private final String val$orderId;
    private final String val$productId;
    final BeldelinSdkMarket$33 this$1;

    BeldelinSdkMarket$33$1(BeldelinSdkMarket$33 outer, String orderId, String productId) {
        this.this$1 = outer;
        this.val$orderId = orderId;
        this.val$productId = productId;
    }

    @Override
    public void run() {
        // The order id and product id are joined with three underscores, for example "123" and
        // "gem" give "123___gem".
        AppotaSdk.pay(String.valueOf(this.val$orderId) + "___" + this.val$productId);
    }
}
