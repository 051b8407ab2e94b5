package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Runs the Nd91Sdk coin purchase on the UI thread.
 */
class Nd91CoinsPurchaseTask implements Runnable {
    private final Context context;
    /**
     * The coin count is an int and reaches the SDK without conversion.
     */
    private final int needPayCoins;
    private final String payDescription;
    private final String orderId;
    final Nd91CoinsOrderListener outer;

    /**
     * Arguments go in the order coins, description, order id, which is the order Nd91Sdk.purchase
     * receives.
     */
    Nd91CoinsPurchaseTask(Nd91CoinsOrderListener outer, Context context, int needPayCoins, String payDescription, String orderId) {
        this.outer = outer;
        this.context = context;
        this.needPayCoins = needPayCoins;
        this.payDescription = payDescription;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // The coin count and description come from the caller, and the order id comes from the
        // server.
        Nd91Sdk.purchase(this.context, this.needPayCoins, this.payDescription, this.orderId);
    }
}
