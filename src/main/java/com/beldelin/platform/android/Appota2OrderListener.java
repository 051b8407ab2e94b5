package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for AppotaSdk. The context is used only for the UI-thread hop and for toasts.
 */
class Appota2OrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final String productId;

    /**
     * The product id waits here until the order id arrives, then both go to Appota2PurchaseTask.
     */
    Appota2OrderListener(Context context, String productId) {
        this.context = context;
        this.productId = productId;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        // Zero means the server created the order; any other code is reported with its own
        // message.
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // The order id is required. Without it, the purchase closes with the generic
                // failure message.
                String orderId = responseData.getString("order_id");
                ((Activity)this.context).runOnUiThread(new Appota2PurchaseTask(this, orderId, this.productId));
            }
            catch (JSONException e) {
                // Toasts first and then closes, the same way as every other failure path.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // The server's message is shown and then handed to purchaseClose.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
