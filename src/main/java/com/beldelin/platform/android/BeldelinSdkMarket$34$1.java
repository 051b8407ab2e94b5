package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.zme.ZmeSdk;

/**
 * Opens ZmeSdk payment on the UI thread with the app id and the server's encoded data.
 */
class BeldelinSdkMarket$34$1 implements Runnable {
    private final Context val$context;
    private final String val$appIdOfZingCredits;
    private final String val$encodedData;
    final BeldelinSdkMarket$34 this$1;

    BeldelinSdkMarket$34$1(BeldelinSdkMarket$34 outer, Context context, String appIdOfZingCredits, String encodedData) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$appIdOfZingCredits = appIdOfZingCredits;
        this.val$encodedData = encodedData;
    }

    @Override
    public void run() {
        // encodedData is passed on exactly as the server returned it.
        ZmeSdk.pay(this.val$context, this.val$appIdOfZingCredits, this.val$encodedData);
    }
}
