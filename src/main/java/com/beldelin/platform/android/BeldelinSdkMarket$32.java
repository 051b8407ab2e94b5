package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for JinshanSdk. The context is cast to Activity, so passing any other Context
 * throws.
 */
class BeldelinSdkMarket$32 implements Beldelin.GetOrderListener {
    private final int val$price;
    private final String val$gid;
    private final String val$sid;
    private final String val$sname;
    private final Context val$context;

    BeldelinSdkMarket$32(Context context, int price, String gid, String sid, String sname) {
        this.val$context = context;
        this.val$price = price;
        this.val$gid = gid;
        this.val$sid = sid;
        this.val$sname = sname;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // If "order_id" is missing, JSONException sends control to the failure branch, and
                // no pay is started.
                String orderId = responseData.getString("order_id");
                ((Activity)this.val$context).runOnUiThread(new BeldelinSdkMarket$32$1(this, this.val$context, this.val$price, this.val$gid, this.val$sid, this.val$sname, orderId));
            }
            catch (JSONException e) {
                // The same failure message is shown to the user and passed to purchaseClose.
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // A nonzero errorCode skips parsing and closes the purchase with the server's message.
            BeldelinToastUtil.showMessage(this.val$context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
