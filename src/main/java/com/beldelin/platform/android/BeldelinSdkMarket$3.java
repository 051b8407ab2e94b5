package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for the XiaomiSdk purchase that carries an amount and a user Bundle. The context
 * must be an Activity because it is cast for runOnUiThread.
 */
class BeldelinSdkMarket$3 implements Beldelin.GetOrderListener {
    private final Context val$context;
    private final Integer val$miAmount;
    private final Bundle val$userInfo;

    BeldelinSdkMarket$3(Context context, Integer miAmount, Bundle userInfo) {
        this.val$context = context;
        this.val$miAmount = miAmount;
        this.val$userInfo = userInfo;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // If "order_id" is absent, getString throws and control goes to the failure
                // branch.
                String orderId = responseData.getString("order_id");
                ((Activity)this.val$context).runOnUiThread(new BeldelinSdkMarket$3$1(this, this.val$context, orderId, this.val$miAmount, this.val$userInfo));
            }
            catch (JSONException e) {
                // On a malformed response, the user sees the same message that is passed to
                // purchaseClose.
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
