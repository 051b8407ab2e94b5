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
class XiaomiOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    /**
     * Kept as a boxed Integer and forwarded as is, including a null value.
     */
    private final Integer miAmount;
    private final Bundle userInfo;

    /**
     * The Bundle is stored by reference, so changes the caller makes to it before the task runs
     * reach the SDK.
     */
    XiaomiOrderListener(Context context, Integer miAmount, Bundle userInfo) {
        this.context = context;
        this.miAmount = miAmount;
        this.userInfo = userInfo;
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
                ((Activity)this.context).runOnUiThread(new XiaomiPurchaseTask(this, this.context, orderId, this.miAmount, this.userInfo));
            }
            catch (JSONException e) {
                // On a malformed response, the user sees the same message that is passed to
                // purchaseClose.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // A nonzero code shows the server message and closes the purchase with it.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
