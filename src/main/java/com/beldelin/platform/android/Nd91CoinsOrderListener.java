package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for the Nd91Sdk coin purchase. It keeps the coins and description until the order
 * id arrives.
 */
class Nd91CoinsOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final int needPayCoins;
    private final String payDescription;

    /**
     * The coin count and description are captured when the order is requested and forwarded
     * unchanged to the purchase task.
     */
    Nd91CoinsOrderListener(Context context, int needPayCoins, String payDescription) {
        this.context = context;
        this.needPayCoins = needPayCoins;
        this.payDescription = payDescription;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        // Each reply takes one of two paths: post the purchase task, or show a toast and call
        // purchaseClose.
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // A missing "order_id" throws and is handled below.
                String orderId = responseData.getString("order_id");
                ((Activity)this.context).runOnUiThread(new Nd91CoinsPurchaseTask(this, this.context, this.needPayCoins, this.payDescription, orderId));
            }
            catch (JSONException e) {
                // On a malformed response, a toast is shown and then the purchase is closed.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                // The user sees the same fixed message that purchaseClose receives.
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // Server errors skip parsing, and their message is passed on unchanged.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
