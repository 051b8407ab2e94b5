package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for KenoSdk payments. It keeps the game id, merchant name, amount, channel and
 * debug flag until the server's reply supplies the order id.
 */
class KenoOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final String amount;
    private final String channel;
    private final String gameId;
    /**
     * debug is a boxed Boolean, so it may be null.
     */
    private final Boolean debug;
    private final String merchantName;

    /**
     * gameId becomes the task's developerId. The task's constructor places orderid between
     * merchantName and amount, so the two argument lists do not line up.
     */
    KenoOrderListener(Context context, String gameId, String merchantName, String amount, String channel, Boolean debug) {
        this.context = context;
        this.gameId = gameId;
        this.merchantName = merchantName;
        this.amount = amount;
        this.channel = channel;
        this.debug = debug;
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
                ((Activity)this.context).runOnUiThread(new KenoPurchaseTask(this, this.context, this.gameId, this.merchantName, orderid, this.amount, this.channel, this.debug));
            }
            catch (JSONException e) {
                // Both failure paths show a toast and then close the purchase, so the caller
                // always gets a close on failure.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // A nonzero error code skips parsing completely, and the server's errorMessage is
            // shown and passed on unchanged.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
