/*
 * Handles the reply to an order request. When stateCode is 0 it reads order_id from the returned
 * JSON and posts a UcPurchaseTask, carrying the stored amount and role details, to the UI thread.
 * Otherwise it shows the message as a toast and closes the purchase with it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class UcOrderListener implements Beldelin.GetOrderListener {
    private final String amount;
    private final Context context;
    private final String roleGrade;
    private final String roleId;
    private final String roleName;

    UcOrderListener(Context context, String amount, String roleId, String roleName, String roleGrade) {
        this.context = context;
        this.amount = amount;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleGrade = roleGrade;
    }

    /**
     * Only stateCode 0 counts as success.
     */
    public void onComplete(int stateCode, String message, BeldelinDataEntity data) {
        if (stateCode == 0) {
            String json = data.getData();
            try {
                // context must be an Activity for the cast below.
                final String orderID = BeldelinUtil.parseJson(json).getString("order_id");
                ((Activity) context).runOnUiThread(new UcPurchaseTask(this, context, orderID, amount, roleId,
                        roleName, roleGrade));
            } catch (JSONException e) {
                // Reached when the JSON is malformed or has no order_id; a fixed message is shown
                // and passed to purchaseClose.
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, message);
            Beldelin.purchaseClose(message);
        }
    }
}
