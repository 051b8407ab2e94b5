package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order listener for Huawei purchases. It holds every argument purch needs except the order id,
 * which only the server reply provides.
 */
class HuaweiOrderListener implements Beldelin.GetOrderListener {
    /**
     * RSA_PRIVATE is only stored here and handed unchanged to the purchase task.
     */
    private final String RSA_PRIVATE;
    private final String amount;
    private final String applicationID;
    private final Context context;
    private final boolean debugMode;
    private final String productDesc;
    private final String productName;
    private final String userID;
    private final String userName;

    /**
     * Context comes first and debugMode last, and the task takes the same values with orderID
     * added after debugMode.
     */
    HuaweiOrderListener(Context context, String userID, String userName, String applicationID, String RSA_PRIVATE, String amount, String productName, String productDesc, boolean debugMode) {
        this.context = context;
        this.userID = userID;
        this.userName = userName;
        this.applicationID = applicationID;
        this.RSA_PRIVATE = RSA_PRIVATE;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.debugMode = debugMode;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        // Code 0 means the order was created. Every other code shows the server message and closes
        // the purchase.
        if (retCode == 0) {
            try {
                // A null data text also throws JSONException here, so it takes the failure branch
                // below.
                JSONObject jsonData = BeldelinUtil.parseJson(beldelinDataEntity.getData());
                // Android's getString also accepts a numeric order_id and returns it as text.
                final String orderID = jsonData.getString("order_id");
                // The cast throws ClassCastException if the context given to the constructor is
                // not an Activity.
                // The payment is posted to the UI thread with all captured values, and the order
                // id is appended last to match the Runnable's constructor order.
                ((Activity) this.context).runOnUiThread(new HuaweiPurchaseTask(this, this.context, this.userID, this.userName,
                        this.applicationID, this.RSA_PRIVATE, this.amount, this.productName, this.productDesc,
                        this.debugMode, orderID));
            } catch (JSONException e) {
                // The parse failure closes with the fixed text, while a nonzero code closes with
                // the server's message.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, retMsg);
            Beldelin.purchaseClose(retMsg);
        }
    }
}
