package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order listener for Anzhi payments. It holds the app key and secret, float price and description
 * until the server issues an order id.
 */
class AnzhiOrderListener implements Beldelin.GetOrderListener {
    private final String app_key;
    private final String app_secret;
    private final Context context;
    private final String desc;
    private final float price;

    /**
     * All five values are fixed here and copied unchanged into the AnzhiPurchaseTask.
     */
    AnzhiOrderListener(Context context, String app_key, String app_secret, float price, String desc) {
        this.context = context;
        this.app_key = app_key;
        this.app_secret = app_secret;
        this.price = price;
        this.desc = desc;
    }

    /**
     * A zero code means the server created the order and its data should hold order_id; any other
     * code is a refusal.
     */
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        if (retCode == 0) {
            try {
                JSONObject jsonData = BeldelinUtil.parseJson(beldelinDataEntity.getData());
                final String orderID = jsonData.getString("order_id");
                // The cast requires the context to be an Activity; anything else throws
                // ClassCastException.
                // Values are passed in the Runnable constructor's order: key, secret, price, desc,
                // then the order id.
                ((Activity) this.context).runOnUiThread(new AnzhiPurchaseTask(this, this.context, this.app_key, this.app_secret,
                        this.price, this.desc, orderID));
                // The return skips the failure lines that follow the try block.
                return;
            } catch (JSONException e) {
                // A missing order_id makes getString throw. The user then sees this fixed text
                // instead of the server's, and the same text closes the purchase.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
                return;
            }
        }
        // Only nonzero codes reach here. The server message is shown and passed to purchaseClose.
        BeldelinToastUtil.showMessage(this.context, retMsg);
        Beldelin.purchaseClose(retMsg);
    }
}
