package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;

/**
 * Runs SogouSdk.pay on the UI thread with the caller's values and the server order id.
 */
class BeldelinSdkMarket$31$1 implements Runnable {
    private final Context val$context;
    private final int val$amount;
    private final boolean val$amountEditable;
    private final String val$currency;
    private final String val$productName;
    private final String val$orderId;
    private final int val$rate;
    final BeldelinSdkMarket$31 this$1;

    BeldelinSdkMarket$31$1(BeldelinSdkMarket$31 outer, Context context, int amount, boolean amountEditable, String currency, String productName, int rate, String orderId) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$amount = amount;
        this.val$amountEditable = amountEditable;
        this.val$currency = currency;
        this.val$productName = productName;
        this.val$rate = rate;
        this.val$orderId = orderId;
    }

    @Override
    public void run() {
        // The amount, editable flag, currency and rate are passed unchanged, and only orderId
        // comes from the server.
        SogouSdk.pay(this.val$context, this.val$amount, this.val$amountEditable, this.val$currency, this.val$productName, this.val$rate, this.val$orderId);
    }
}
