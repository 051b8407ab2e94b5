package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for SogouSdk. It keeps the pay parameters until the order id arrives. The context
 * must be an Activity.
 */
class BeldelinSdkMarket$31 implements Beldelin.GetOrderListener {
    private final int val$amount;
    private final boolean val$amountEditable;
    private final String val$currency;
    private final Context val$context;
    private final String val$productName;
    private final int val$rate;

    BeldelinSdkMarket$31(Context context, int amount, boolean amountEditable, String currency, String productName, int rate) {
        this.val$context = context;
        this.val$amount = amount;
        this.val$amountEditable = amountEditable;
        this.val$currency = currency;
        this.val$productName = productName;
        this.val$rate = rate;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // Only "order_id" is read. Any other fields in the response are ignored.
                String orderId = responseData.getString("order_id");
                ((Activity)this.val$context).runOnUiThread(new BeldelinSdkMarket$31$1(this, this.val$context, this.val$amount, this.val$amountEditable, this.val$currency, this.val$productName, this.val$rate, orderId));
            }
            catch (JSONException e) {
                // A parse failure and a missing key both end here with the same toast and
                // purchaseClose.
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // When the server reports an error, its message goes to the user and to purchaseClose
            // without any change.
            BeldelinToastUtil.showMessage(this.val$context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
