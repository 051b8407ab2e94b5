package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.zme.ZmeSdk;

/**
 * Opens ZmeSdk payment on the UI thread with the app id and the server's encoded data.
 */
class ZingMePurchaseTask implements Runnable {
    private final Context context;
    private final String appIdOfZingCredits;
    private final String encodedData;
    final ZingMeOrderListener outer;

    /**
     * Built by ZingMeOrderListener and posted to the activity's UI thread. Every field is final,
     * so the task carries the values it was built with.
     */
    ZingMePurchaseTask(ZingMeOrderListener outer, Context context, String appIdOfZingCredits, String encodedData) {
        this.outer = outer;
        this.context = context;
        this.appIdOfZingCredits = appIdOfZingCredits;
        this.encodedData = encodedData;
    }

    @Override
    public void run() {
        // encodedData is passed on exactly as the server returned it.
        ZmeSdk.pay(this.context, this.appIdOfZingCredits, this.encodedData);
    }
}
