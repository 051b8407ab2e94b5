package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

/**
 * Starts the XiaomiSdk purchase on the UI thread, using the order id from the server response.
 */
class BeldelinSdkMarket$3$1 implements Runnable {
    private final Context val$context;
    private final String val$orderId;
    private final Integer val$miAmount;
    private final Bundle val$userInfo;
    final BeldelinSdkMarket$3 this$1;

    BeldelinSdkMarket$3$1(BeldelinSdkMarket$3 outer, Context context, String orderId, Integer miAmount, Bundle userInfo) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$orderId = orderId;
        this.val$miAmount = miAmount;
        this.val$userInfo = userInfo;
    }

    @Override
    public void run() {
        // The custom data is read from Beldelin when this task runs, not when the order was
        // requested.
        XiaomiSdk.purchase((Activity)this.val$context, this.val$orderId, Beldelin.getPurchaseCustomData(), this.val$miAmount, this.val$userInfo);
    }
}
