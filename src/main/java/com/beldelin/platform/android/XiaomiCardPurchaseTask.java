package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

/**
 * Starts the XiaomiSdk card purchase on the UI thread.
 */
class XiaomiCardPurchaseTask implements Runnable {
    private final Context context;
    private final String orderId;
    final XiaomiCardOrderListener outer;

    /**
     * run() casts the context to Activity, so a plain Context throws ClassCastException on the UI
     * thread.
     */
    XiaomiCardPurchaseTask(XiaomiCardOrderListener outer, Context context, String orderId) {
        this.outer = outer;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // The custom data is read from Beldelin when this task runs on the UI thread.
        XiaomiSdk.purchaseCard((Activity)this.context, this.orderId, Beldelin.getPurchaseCustomData());
    }
}
