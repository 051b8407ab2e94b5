package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Runs Nd91Sdk.payAsyn on the UI thread with the price as a double.
 */
class Nd91PayAsynPurchaseTask implements Runnable {
    private final Context context;
    /**
     * The price is kept as the double it was given, with no rounding to an int.
     */
    private final double price;
    private final String productName;
    private final String payDescription;
    private final String orderId;
    final Nd91PayAsynOrderListener outer;

    /**
     * The price stays a double from caller to SDK. The arguments keep the order price, name,
     * description, then order id.
     */
    Nd91PayAsynPurchaseTask(Nd91PayAsynOrderListener outer, Context context, double price, String productName, String payDescription, String orderId) {
        this.outer = outer;
        this.context = context;
        this.price = price;
        this.productName = productName;
        this.payDescription = payDescription;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // The price, product name, description and server order id are passed in that order.
        Nd91Sdk.payAsyn(this.context, this.price, this.productName, this.payDescription, this.orderId);
    }
}
