package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for ZmeSdk. Unlike the other callbacks, it reads "encodedData" instead of
 * "order_id".
 */
class BeldelinSdkMarket$34 implements Beldelin.GetOrderListener {
    private final Context val$context;
    private final String val$appIdOfZingCredits;

    BeldelinSdkMarket$34(Context context, String appIdOfZingCredits) {
        this.val$context = context;
        this.val$appIdOfZingCredits = appIdOfZingCredits;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // If "encodedData" is absent, JSONException is thrown and the purchase closes.
                String encodedData = responseData.getString("encodedData");
                ((Activity)this.val$context).runOnUiThread(new BeldelinSdkMarket$34$1(this, this.val$context, this.val$appIdOfZingCredits, encodedData));
            }
            catch (JSONException e) {
                // Malformed response: the user sees a message and the purchase flow is closed.
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // Server-side error: its message is shown and passed on unchanged.
            BeldelinToastUtil.showMessage(this.val$context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
