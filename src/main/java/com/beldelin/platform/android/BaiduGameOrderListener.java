package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order listener for BaiduGameSdk payments. It keeps the integer price and the game server id and
 * name until the order id is known.
 */
class BaiduGameOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final int price;
    private final String serverID;
    private final String serverName;

    /**
     * Server id and name come from the caller, not from Beldelin.SERVER_ID, and go with the price
     * to BaiduGameSdk.pay.
     */
    BaiduGameOrderListener(Context context, int price, String serverID, String serverName) {
        this.context = context;
        this.price = price;
        this.serverID = serverID;
        this.serverName = serverName;
    }

    /**
     * Zero means the order was created and its data should carry order_id; other codes are
     * refusals.
     */
    public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
        if (retCode == 0) {
            try {
                JSONObject jsonData = BeldelinUtil.parseJson(beldelinDataEntity.getData());
                final String orderID = jsonData.getString("order_id");
                // The cast requires an Activity context; any other Context throws.
                ((Activity) this.context).runOnUiThread(new BaiduGamePurchaseTask(this, this.context, this.price, this.serverID,
                        this.serverName, orderID));
                // The return skips the failure lines below after the payment is posted.
                return;
            } catch (JSONException e) {
                // A missing order_id ends here: the fixed message is shown and also closes the
                // purchase.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
                return;
            }
        }
        // Reached only for a nonzero code; the server message is shown and the purchase closes.
        BeldelinToastUtil.showMessage(this.context, retMsg);
        Beldelin.purchaseClose(retMsg);
    }
}
