package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;

/**
 * Runs the Game2324Sdk payment on the UI thread with a float price and the order id.
 */
class Game2324PurchaseTask implements Runnable {
    final Game2324OrderListener outer;
    private final Context context;
    private final String orderID;
    private final float price;

    /**
     * Price and order id are both fixed when the order reply arrives, and the task only replays
     * them.
     */
    Game2324PurchaseTask(Game2324OrderListener outer, Context context, float price, String orderID) {
        this.outer = outer;
        this.context = context;
        this.price = price;
        this.orderID = orderID;
    }

    public void run() {
        // The server-issued order id ties this payment to the created order.
        Game2324Sdk.pay(this.context, this.price, this.orderID);
    }
}
