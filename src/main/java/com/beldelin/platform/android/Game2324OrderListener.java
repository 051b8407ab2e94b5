package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

/**
 * Order listener for Game2324Sdk payments. Besides the context it holds only the float price.
 */
class Game2324OrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final float price;

    Game2324OrderListener(Context context, float price) {
        this.context = context;
        this.price = price;
    }

    /**
     * runOnUiThread runs the task at once when this is already the UI thread, and queues it
     * otherwise.
     */
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        if (retCode == 0) {
            try {
                final String orderID = BeldelinUtil.parseJson(beldelinDataEntity.getData()).getString("order_id");
                // The context must be an Activity, otherwise the cast throws before posting.
                ((Activity) this.context).runOnUiThread(new Game2324PurchaseTask(this, this.context, this.price, orderID));
                // The return prevents fall-through into the failure handling below.
                return;
            } catch (JSONException e) {
                // Unparsable data or a missing order_id shows the fixed failure text and closes
                // the purchase with that same text.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
                return;
            }
        }
        // A nonzero code shows the server message and ends the purchase.
        BeldelinToastUtil.showMessage(this.context, retMsg);
        Beldelin.purchaseClose(retMsg);
    }
}
