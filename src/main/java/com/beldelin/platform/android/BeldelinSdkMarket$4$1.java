package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

/**
 * Starts the XiaomiSdk card purchase on the UI thread.
 */
class BeldelinSdkMarket$4$1 implements Runnable {
    private final Context val$context;
    private final String val$orderId;
    final BeldelinSdkMarket$4 this$1;

    BeldelinSdkMarket$4$1(BeldelinSdkMarket$4 outer, Context context, String orderId) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$orderId = orderId;
    }

    @Override
    public void run() {
        // The custom data is read from Beldelin when this task runs on the UI thread.
        XiaomiSdk.purchaseCard((Activity)this.val$context, this.val$orderId, Beldelin.getPurchaseCustomData());
    }
}
