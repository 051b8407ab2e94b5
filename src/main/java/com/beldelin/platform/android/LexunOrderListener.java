package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

/**
 * Order listener for Lexun payments. It holds only the context, because the payment call needs
 * nothing beyond the order id.
 */
class LexunOrderListener implements Beldelin.GetOrderListener {
    private final Context context;

    LexunOrderListener(Context context) {
        this.context = context;
    }

    /**
     * Code 0 with an "order_id" starts the payment. A bad body, a missing order id and any nonzero
     * code each show a toast and call purchaseClose.
     */
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        if (retCode == 0) {
            try {
                final String orderID = BeldelinUtil.parseJson(beldelinDataEntity.getData()).getString("order_id");
                // The cast requires an Activity context so runOnUiThread is available.
                ((Activity) this.context).runOnUiThread(new LexunPurchaseTask(this, this.context, orderID));
                // The return prevents the failure handling below from also running after a
                // successful post.
                return;
            } catch (JSONException e) {
                // The toast and purchaseClose get the same fixed message instead of anything from
                // the server body.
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
