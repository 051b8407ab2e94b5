package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$7 implements Beldelin.GetOrderListener {
    private final Context context;
    private final double price;
    private final String productName;
    private final String payDescription;

    BeldelinSdkMarket$7(Context context, double price, String productName, String payDescription) {
        this.context = context;
        this.price = price;
        this.productName = productName;
        this.payDescription = payDescription;
    }

    @Override
    public void onComplete(int code, String message, BeldelinDataEntity kde) {
        if (code == 0) {
            String data = kde.getData();
            try {
                String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                ((Activity) this.context).runOnUiThread(new BeldelinSdkMarket$7$1(this, this.context, this.price, this.productName, this.payDescription, orderId));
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
