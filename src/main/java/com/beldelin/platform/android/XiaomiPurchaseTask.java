package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

/**
 * Starts the XiaomiSdk purchase on the UI thread, using the order id from the server response.
 */
class XiaomiPurchaseTask implements Runnable {
    private final Context context;
    private final String orderId;
    /**
     * An Integer, not an int, so the listener's value reaches XiaomiSdk.purchase without unboxing.
     */
    private final Integer miAmount;
    private final Bundle userInfo;
    final XiaomiOrderListener outer;

    /**
     * The constructor takes orderId before miAmount and userInfo, the order run() passes them in.
     */
    XiaomiPurchaseTask(XiaomiOrderListener outer, Context context, String orderId, Integer miAmount, Bundle userInfo) {
        this.outer = outer;
        this.context = context;
        this.orderId = orderId;
        this.miAmount = miAmount;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        // The custom data is read from Beldelin when this task runs, not when the order was
        // requested.
        XiaomiSdk.purchase((Activity)this.context, this.orderId, Beldelin.getPurchaseCustomData(), this.miAmount, this.userInfo);
    }
}
