package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for ZmeSdk. Unlike the other callbacks, it reads "encodedData" instead of
 * "order_id".
 */
class ZingMeOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final String appIdOfZingCredits;

    /**
     * context must be an Activity: a successful order casts it to start the payment on its UI
     * thread.
     */
    ZingMeOrderListener(Context context, String appIdOfZingCredits) {
        this.context = context;
        this.appIdOfZingCredits = appIdOfZingCredits;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        // Only code 0 counts as success, and data is read only in this branch.
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // If "encodedData" is absent, JSONException is thrown and the purchase closes.
                String encodedData = responseData.getString("encodedData");
                ((Activity)this.context).runOnUiThread(new ZingMePurchaseTask(this, this.context, this.appIdOfZingCredits, encodedData));
            }
            catch (JSONException e) {
                // Malformed response: the user sees a message and the purchase flow is closed.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                // Every failure path ends in purchaseClose, so the purchase flow never stays open
                // after a failed order.
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // Server-side error: its message is shown and passed on unchanged.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
