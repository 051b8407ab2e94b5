package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for the XiaomiSdk card purchase. The only state it keeps is the context, which
 * must be an Activity.
 */
class XiaomiCardOrderListener implements Beldelin.GetOrderListener {
    private final Context context;

    /**
     * Only the context is captured, because the card purchase needs the order id and custom data,
     * both obtained later.
     */
    XiaomiCardOrderListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        // The body is parsed only when the code is 0. Otherwise it is never read.
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // A missing "order_id" sends control to the failure branch.
                String orderId = responseData.getString("order_id");
                ((Activity)this.context).runOnUiThread(new XiaomiCardPurchaseTask(this, this.context, orderId));
            }
            catch (JSONException e) {
                // On a parse failure, the user is told and the purchase is closed.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // When the server reports an error, its message is used for both the toast and the
            // close.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
