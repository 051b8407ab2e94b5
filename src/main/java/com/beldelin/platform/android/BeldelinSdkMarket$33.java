package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for AppotaSdk. The context is used only for the UI-thread hop and for toasts.
 */
class BeldelinSdkMarket$33 implements Beldelin.GetOrderListener {
    private final Context val$context;
    private final String val$productId;

    BeldelinSdkMarket$33(Context context, String productId) {
        this.val$context = context;
        this.val$productId = productId;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // The order id is required. Without it, the purchase closes with the generic
                // failure message.
                String orderId = responseData.getString("order_id");
                ((Activity)this.val$context).runOnUiThread(new BeldelinSdkMarket$33$1(this, orderId, this.val$productId));
            }
            catch (JSONException e) {
                // Toasts first and then closes, the same way as every other failure path.
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
