package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for the Nd91Sdk coin purchase. It keeps the coins and description until the order
 * id arrives.
 */
class BeldelinSdkMarket$6 implements Beldelin.GetOrderListener {
    private final Context val$context;
    private final int val$needPayCoins;
    private final String val$payDescription;

    BeldelinSdkMarket$6(Context context, int needPayCoins, String payDescription) {
        this.val$context = context;
        this.val$needPayCoins = needPayCoins;
        this.val$payDescription = payDescription;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // A missing "order_id" throws and is handled below.
                String orderId = responseData.getString("order_id");
                ((Activity)this.val$context).runOnUiThread(new BeldelinSdkMarket$6$1(this, this.val$context, this.val$needPayCoins, this.val$payDescription, orderId));
            }
            catch (JSONException e) {
                // On a malformed response, a toast is shown and then the purchase is closed.
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // Server errors skip parsing, and their message is passed on unchanged.
            BeldelinToastUtil.showMessage(this.val$context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
