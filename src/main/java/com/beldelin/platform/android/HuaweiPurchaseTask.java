package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.gamecenter.huawei.HuaWeiIAP;

/**
 * UI-thread task that starts the Huawei purchase. It takes the user, application, signing key and
 * product data captured by the listener, plus the new order id.
 */
class HuaweiPurchaseTask implements Runnable {
    /**
     * outer keeps the creating listener reachable for as long as the task is.
     */
    final HuaweiOrderListener outer;
    private final String RSA_PRIVATE;
    private final String amount;
    private final String applicationID;
    private final Context context;
    private final boolean debugMode;
    /**
     * orderID is the only value that comes from the server reply and not from the listener.
     */
    private final String orderID;
    private final String productDesc;
    private final String productName;
    private final String userID;
    private final String userName;

    /**
     * The parameter is named rsaPrivate but fills RSA_PRIVATE. The parameter order must match the
     * call in HuaweiOrderListener, because most of them are Strings and a swap would still
     * compile.
     */
    HuaweiPurchaseTask(HuaweiOrderListener outer, Context context, String userID, String userName, String applicationID, String rsaPrivate, String amount, String productName, String productDesc, boolean debugMode, String orderID) {
        this.outer = outer;
        this.context = context;
        this.userID = userID;
        this.userName = userName;
        this.applicationID = applicationID;
        this.RSA_PRIVATE = rsaPrivate;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.debugMode = debugMode;
        this.orderID = orderID;
    }

    public void run() {
        // The context must be an Activity because purch takes one. Beldelin.HUAWEI_PAYMENT_INTERFACE
        // is read when the task runs, not when the order is created.
        HuaWeiIAP.purch((Activity) this.context, this.userID, this.userName, this.applicationID, this.RSA_PRIVATE, this.amount, this.productName, this.productDesc, this.debugMode, this.orderID, Beldelin.HUAWEI_PAYMENT_INTERFACE);
    }
}
