package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.qihoo.QihooSdk;

/**
 * Runs QihooSdk.doSdkPay on the UI thread with the listener's values and the server order id.
 */
class QihooPurchaseTask implements Runnable {
    final QihooOrderListener outer;
    private final Context context;
    private final int amount;
    private final String productName;
    private final String productId;
    private final String notifyUri;
    private final String appName;
    private final String appUserName;
    private final String appUserId;
    private final String orderId;
    private final String appRate;
    private final boolean isLandscape;

    /**
     * orderId sits between appUserId and appRate, the position doSdkPay receives it in.
     */
    QihooPurchaseTask(QihooOrderListener outer, Context context, int amount, String productName, String productId, String notifyUri, String appName, String appUserName, String appUserId, String orderId, String appRate, boolean isLandscape) {
        this.outer = outer;
        this.context = context;
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.notifyUri = notifyUri;
        this.appName = appName;
        this.appUserName = appUserName;
        this.appUserId = appUserId;
        this.orderId = orderId;
        this.appRate = appRate;
        this.isLandscape = isLandscape;
    }

    @Override
    public void run() {
        // The Qihoo user id and access token are read from BeldelinSdkMarket when this task runs,
        // not when the order was requested.
        QihooSdk.doSdkPay(this.context, this.amount, this.productName, this.productId, this.notifyUri, this.appName, this.appUserName, this.appUserId, this.orderId, this.appRate, BeldelinSdkMarket._QIHOO_USER_ID, BeldelinSdkMarket._QIHOO_ACCESS_TOKEN, this.isLandscape);
    }
}
