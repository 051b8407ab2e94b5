package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order listener for AppChina payments. It keeps the integer goods id and price until the order id
 * arrives.
 */
class AppChinaOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final int goodsid;
    private final int price;

    /**
     * Goods id and price are ints here, unlike the float price of the Anzhi listeners. They pass
     * unchanged to AppChinaSdk.pay.
     */
    AppChinaOrderListener(Context context, int goodsid, int price) {
        this.context = context;
        this.goodsid = goodsid;
        this.price = price;
    }

    /**
     * Zero means the order exists and its data should hold order_id; other codes are refusals.
     */
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        if (retCode == 0) {
            try {
                JSONObject jsonData = BeldelinUtil.parseJson(beldelinDataEntity.getData());
                final String orderID = jsonData.getString("order_id");
                // The context must be an Activity, otherwise the cast throws before the payment is
                // posted.
                ((Activity) this.context).runOnUiThread(new AppChinaPurchaseTask(this, this.context, this.goodsid, this.price, orderID));
                // The return keeps a successful reply from falling through to the failure lines
                // below.
                return;
            } catch (JSONException e) {
                // A missing order_id lands here: the user sees the fixed message and the purchase
                // closes with it.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
                return;
            }
        }
        // Reached only for a nonzero code; the server message is shown and closes the purchase.
        BeldelinToastUtil.showMessage(this.context, retMsg);
        Beldelin.purchaseClose(retMsg);
    }
}
