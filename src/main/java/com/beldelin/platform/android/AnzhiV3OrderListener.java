package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

/**
 * Order listener for AnzhiSdkV3 payments. It keeps the float price and description until the order
 * id arrives.
 */
class AnzhiV3OrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final String desc;
    private final float price;

    /**
     * No key or secret is held; AnzhiSdkV3 is paid with price, description and order id alone.
     */
    AnzhiV3OrderListener(Context context, float price, String desc) {
        this.context = context;
        this.price = price;
        this.desc = desc;
    }

    /**
     * Zero means the server created the order; the reply's data must then carry order_id.
     */
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        if (retCode == 0) {
            try {
                final String orderID = BeldelinUtil.parseJson(beldelinDataEntity.getData()).getString("order_id");
                // The context must be an Activity so the payment can be posted to the UI thread.
                ((Activity) this.context).runOnUiThread(new AnzhiV3PurchaseTask(this, this.context, this.price, this.desc, orderID));
                // The return keeps a successful reply from reaching the failure handling below.
                return;
            } catch (JSONException e) {
                // Reached when order_id is missing from the data. The fixed message replaces the
                // server's and also closes the purchase.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
                return;
            }
        }
        // A nonzero code shows the server message and closes the purchase with it.
        BeldelinToastUtil.showMessage(this.context, retMsg);
        Beldelin.purchaseClose(retMsg);
    }
}
