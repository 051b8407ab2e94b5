package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order listener for NearMeSdk payments. It keeps the integer amount and the product description
 * and name until the order id arrives.
 */
class NearMeOrderListener implements Beldelin.GetOrderListener {
    /**
     * The amount is an int and is passed to the SDK unchanged.
     */
    private final int amount;
    private final Context context;
    private final String productDesc;
    private final String productName;

    /**
     * The description comes before the name. Both are Strings, so swapped arguments would still
     * compile and reach NearMeSdk.pay in the wrong slots.
     */
    NearMeOrderListener(Context context, int amount, String productDesc, String productName) {
        this.context = context;
        this.amount = amount;
        this.productDesc = productDesc;
        this.productName = productName;
    }

    /**
     * Code 0 either posts the payment or shows the fixed message. Both branches return before the
     * lines for nonzero codes.
     */
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        if (retCode == 0) {
            try {
                JSONObject jsonData = BeldelinUtil.parseJson(beldelinDataEntity.getData());
                final String orderID = jsonData.getString("order_id");
                // The cast requires an Activity context so the payment can run on the UI thread.
                // The description is passed before the name, matching the Runnable constructor.
                ((Activity) this.context).runOnUiThread(new NearMePurchaseTask(this, this.context, this.amount, this.productDesc,
                        this.productName, orderID));
                // The return skips the failure lines below after a successful post.
                return;
            } catch (JSONException e) {
                // The toast and purchaseClose get the same fixed message.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
                return;
            }
        }
        // Only nonzero codes reach here; the server message is shown and closes the purchase.
        BeldelinToastUtil.showMessage(this.context, retMsg);
        Beldelin.purchaseClose(retMsg);
    }
}
