package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for QihooSdk payments. It keeps every pay parameter until the server returns an
 * order id. The context must be an Activity because it is cast for runOnUiThread.
 */
class QihooOrderListener implements Beldelin.GetOrderListener {
    private final Context context;
    private final int amount;
    private final String productName;
    private final String productId;
    private final String notifyUri;
    private final String appName;
    private final String appUserName;
    private final String appUserId;
    private final String appRate;
    private final boolean isLandscape;

    /**
     * Several String parameters follow one another, so callers must keep this order, since a swap
     * still compiles.
     */
    QihooOrderListener(Context context, int amount, String productName, String productId, String notifyUri, String appName, String appUserName, String appUserId, String appRate, boolean isLandscape) {
        this.context = context;
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.notifyUri = notifyUri;
        this.appName = appName;
        this.appUserName = appUserName;
        this.appUserId = appUserId;
        this.appRate = appRate;
        this.isLandscape = isLandscape;
    }

    @Override
    public void onComplete(int code, String message, BeldelinDataEntity beldelinDataEntity) {
        // On code 0 the order id is placed between appUserId and appRate for the task. Any other
        // code sends the server message to the toast and purchaseClose.
        if (code == 0) {
            String data = beldelinDataEntity.getData();
            try {
                JSONObject jobj = BeldelinUtil.parseJson(data);
                String orderId = jobj.getString("order_id");
                ((Activity) this.context).runOnUiThread(new QihooPurchaseTask(this, this.context, this.amount, this.productName, this.productId, this.notifyUri, this.appName, this.appUserName, this.appUserId, orderId, this.appRate, this.isLandscape));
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
