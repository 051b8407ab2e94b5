package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$29 implements Beldelin.GetOrderListener {
    private final Context val$context;
    private final String val$amount;
    private final String val$channel;
    private final String val$gameId;
    private final Boolean val$debug;
    private final String val$merchantName;

    BeldelinSdkMarket$29(Context context, String gameId, String merchantName, String amount, String channel, Boolean debug) {
        this.val$context = context;
        this.val$gameId = gameId;
        this.val$merchantName = merchantName;
        this.val$amount = amount;
        this.val$channel = channel;
        this.val$debug = debug;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        // Receives the server's order-creation result and hands the new order id to a UI-thread
        // task. The context must be an Activity, or the cast below throws ClassCastException.
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // A missing "order_id" key throws JSONException, which is handled like a failed
                // order below. The payment flow then closes with a message.
                String orderid = responseData.getString("order_id");
                ((Activity)this.val$context).runOnUiThread(new BeldelinSdkMarket$29$1(this, this.val$context, this.val$gameId, this.val$merchantName, orderid, this.val$amount, this.val$channel, this.val$debug));
            }
            catch (JSONException e) {
                // Both failure paths show a toast and then close the purchase, so the caller
                // always gets a close on failure.
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // A nonzero error code skips parsing completely, and the server's errorMessage is
            // shown and passed on unchanged.
            BeldelinToastUtil.showMessage(this.val$context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
