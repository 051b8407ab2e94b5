package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for SogouSdk. It keeps the pay parameters until the order id arrives. The context
 * must be an Activity.
 */
class SogouOrderListener implements Beldelin.GetOrderListener {
    private final int amount;
    private final boolean amountEditable;
    private final String currency;
    private final Context context;
    private final String productName;
    /**
     * Both amount and rate are ints, so swapping them at a call site would compile without error.
     */
    private final int rate;

    /**
     * The task receives these values in the same order, with the order id added last.
     */
    SogouOrderListener(Context context, int amount, boolean amountEditable, String currency, String productName, int rate) {
        this.context = context;
        this.amount = amount;
        this.amountEditable = amountEditable;
        this.currency = currency;
        this.productName = productName;
        this.rate = rate;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        // Code 0 is the only path that reads the order data.
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // Only "order_id" is read. Any other fields in the response are ignored.
                String orderId = responseData.getString("order_id");
                ((Activity)this.context).runOnUiThread(new SogouPurchaseTask(this, this.context, this.amount, this.amountEditable, this.currency, this.productName, this.rate, orderId));
            }
            catch (JSONException e) {
                // A parse failure and a missing key both end here with the same toast and
                // purchaseClose.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                // Every parse failure gets this same fixed message, so nothing from the server
                // body is shown to the user.
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // When the server reports an error, its message goes to the user and to purchaseClose
            // without any change.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
