package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.keno.KenoSdk;

/**
 * Runs the KenoSdk payment on the UI thread. The user id is read from the global user entity at
 * run time rather than captured.
 */
class BeldelinSdkMarket$29$1 implements Runnable {
    final BeldelinSdkMarket$29 this$0;
    private final String val$amount;
    private final String val$channel;
    private final Context val$context;
    private final Boolean val$debug;
    private final String val$developerId;
    private final String val$merchantName;
    private final String val$orderID;

    BeldelinSdkMarket$29$1(BeldelinSdkMarket$29 outer, Context context, String developerId, String merchantName, String orderID, String amount, String channel, Boolean debug) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$developerId = developerId;
        this.val$merchantName = merchantName;
        this.val$orderID = orderID;
        this.val$amount = amount;
        this.val$channel = channel;
        this.val$debug = debug;
    }

    public void run() {
        // Beldelin.BELDELIN_USER_ENTITY must be set by the time this runs, otherwise getUserId throws
        // NullPointerException. The debug flag is a boxed Boolean, so a null value is passed on
        // unchanged.
        KenoSdk.pay(this.val$context, this.val$developerId, Beldelin.BELDELIN_USER_ENTITY.getUserId(), this.val$merchantName, this.val$orderID, this.val$amount, Beldelin.SUMSUNG_PAYMENT_INTERFACE, this.val$channel, this.val$debug);
    }
}
