package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for the Nd91Sdk purchase that takes only an order id. The context must be an
 * Activity.
 */
class Nd91OrderListener implements Beldelin.GetOrderListener {
    private final Context context;

    /**
     * Only the context is kept, because the purchase call needs nothing but the order id.
     */
    Nd91OrderListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        // The response body is parsed only when the code is 0. Otherwise it is never read.
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                // Any JSONException from parsing the body lands in the same catch as a missing
                // "order_id".
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // The order id is required, and without it the purchase closes.
                String orderId = responseData.getString("order_id");
                ((Activity)this.context).runOnUiThread(new Nd91PurchaseTask(this, this.context, orderId));
            }
            catch (JSONException e) {
                // Any JSONException ends the flow with the generic message.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // A nonzero errorCode closes the purchase with the server's message.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
