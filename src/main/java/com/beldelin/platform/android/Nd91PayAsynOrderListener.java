package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

/**
 * Order callback for Nd91Sdk.payAsyn. It keeps the price, product name and description until the
 * order id arrives. The context must be an Activity because it is cast for runOnUiThread.
 */
class Nd91PayAsynOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final double price;
    private final String productName;
    private final String payDescription;

    Nd91PayAsynOrderListener(Context context, double price, String productName, String payDescription) {
        this.context = context;
        this.price = price;
        this.productName = productName;
        this.payDescription = payDescription;
    }

    @Override
    public void onComplete(int code, String message, BeldelinDataEntity beldelinDataEntity) {
        // A nonzero code skips parsing, and the server message goes to both the toast and
        // purchaseClose.
        if (code == 0) {
            String data = beldelinDataEntity.getData();
            try {
                String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                ((Activity) this.context).runOnUiThread(new Nd91PayAsynPurchaseTask(this, this.context, this.price, this.productName, this.payDescription, orderId));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, message);
            Beldelin.purchaseClose(message);
        }
    }
}
