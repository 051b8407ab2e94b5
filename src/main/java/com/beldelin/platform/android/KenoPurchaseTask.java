package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.keno.KenoSdk;

/**
 * Runs the KenoSdk payment on the UI thread. The user id is read from the global user entity at
 * run time rather than captured.
 */
class KenoPurchaseTask implements Runnable {
    final KenoOrderListener outer;
    private final String amount;
    private final String channel;
    private final Context context;
    private final Boolean debug;
    /**
     * developerId holds the value KenoOrderListener calls gameId.
     */
    private final String developerId;
    private final String merchantName;
    private final String orderID;

    /**
     * orderID sits between merchantName and amount, the same place KenoSdk.pay takes it.
     */
    KenoPurchaseTask(KenoOrderListener outer, Context context, String developerId, String merchantName, String orderID, String amount, String channel, Boolean debug) {
        this.outer = outer;
        this.context = context;
        this.developerId = developerId;
        this.merchantName = merchantName;
        this.orderID = orderID;
        this.amount = amount;
        this.channel = channel;
        this.debug = debug;
    }

    /**
     * Beldelin.SUMSUNG_PAYMENT_INTERFACE is also read when the task runs, not when the order is
     * created.
     */
    public void run() {
        // Beldelin.BELDELIN_USER_ENTITY must be set by the time this runs, otherwise getUserId throws
        // NullPointerException. The debug flag is a boxed Boolean, so a null value is passed on
        // unchanged.
        KenoSdk.pay(this.context, this.developerId, Beldelin.BELDELIN_USER_ENTITY.getUserId(), this.merchantName, this.orderID, this.amount, Beldelin.SUMSUNG_PAYMENT_INTERFACE, this.channel, this.debug);
    }
}
