package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order listener for Wandoujia payments. It keeps the game name, goods name and integer price
 * until the server returns an order id.
 */
class WdjOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final String gameName;
    private final String goodsName;
    /**
     * The price is an int and reaches WdjSdk.pay unchanged.
     */
    private final int price;

    /**
     * gameName comes before goodsName. Both are Strings, so swapped arguments would still compile.
     */
    WdjOrderListener(Context context, String gameName, String goodsName, int price) {
        this.context = context;
        this.gameName = gameName;
        this.goodsName = goodsName;
        this.price = price;
    }

    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        if (retCode == 0) {
            try {
                JSONObject jsonData = BeldelinUtil.parseJson(beldelinDataEntity.getData());
                final String orderID = jsonData.getString("order_id");
                // The cast requires the context to be an Activity, so runOnUiThread can hand the
                // payment call to the main thread.
                ((Activity) this.context).runOnUiThread(new WdjPurchaseTask(this, this.context, this.gameName, this.goodsName,
                        this.price, orderID));
                // The return skips the failure lines below, which run only for a nonzero code.
                return;
            } catch (JSONException e) {
                // A JSON failure shows the fixed message and returns, so the lines for nonzero
                // codes do not also run.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
                return;
            }
        }
        // A nonzero code ends here: the server message is shown and also passed to purchaseClose.
        BeldelinToastUtil.showMessage(this.context, retMsg);
        Beldelin.purchaseClose(retMsg);
    }
}
