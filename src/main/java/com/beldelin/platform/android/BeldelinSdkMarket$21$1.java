package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.gamecenter.huawei.HuaWeiIAP;

/**
 * UI-thread task that starts the Huawei purchase. It takes the user, application, signing key and
 * product data captured by the listener, plus the new order id.
 */
class BeldelinSdkMarket$21$1 implements Runnable {
    final BeldelinSdkMarket$21 this$0;
    private final String val$RSA_PRIVATE;
    private final String val$amount;
    private final String val$applicationID;
    private final Context val$context;
    private final boolean val$debugMode;
    private final String val$orderID;
    private final String val$productDesc;
    private final String val$productName;
    private final String val$userID;
    private final String val$userName;

    BeldelinSdkMarket$21$1(BeldelinSdkMarket$21 outer, Context context, String userID, String userName, String applicationID, String rsaPrivate, String amount, String productName, String productDesc, boolean debugMode, String orderID) {
        this.this$0 = outer;
        this.val$context = context;
        this.val$userID = userID;
        this.val$userName = userName;
        this.val$applicationID = applicationID;
        this.val$RSA_PRIVATE = rsaPrivate;
        this.val$amount = amount;
        this.val$productName = productName;
        this.val$productDesc = productDesc;
        this.val$debugMode = debugMode;
        this.val$orderID = orderID;
    }

    public void run() {
        // The context must be an Activity because purch takes one. Beldelin.HUAWEI_PAYMENT_INTERFACE
        // is read when the task runs, not when the order is created.
        HuaWeiIAP.purch((Activity) this.val$context, this.val$userID, this.val$userName, this.val$applicationID, this.val$RSA_PRIVATE, this.val$amount, this.val$productName, this.val$productDesc, this.val$debugMode, this.val$orderID, Beldelin.HUAWEI_PAYMENT_INTERFACE);
    }
}
