package com.beldelin.platform.android;

import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;

/**
 * Calls AppotaSdk.pay on the UI thread with one combined string.
 */
class Appota2PurchaseTask implements Runnable {
    private final String orderId;
    private final String productId;
    final Appota2OrderListener outer;

    /**
     * No context is held: AppotaSdk.pay receives only the joined order and product ids.
     */
    Appota2PurchaseTask(Appota2OrderListener outer, String orderId, String productId) {
        this.outer = outer;
        this.orderId = orderId;
        this.productId = productId;
    }

    @Override
    public void run() {
        // The order id and product id are joined with three underscores, for example "123" and
        // "gem" give "123___gem".
        AppotaSdk.pay(this.orderId + "___" + this.productId);
    }
}
