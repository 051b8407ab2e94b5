package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for JinshanSdk. The context is cast to Activity, so passing any other Context
 * throws.
 */
class JinshanOrderListener implements Beldelin.GetOrderListener {
    /**
     * The int price passes unchanged from construction to JinshanSdk.pay.
     */
    private final int price;
    private final String gid;
    private final String sid;
    private final String sname;
    private final Context context;

    JinshanOrderListener(Context context, int price, String gid, String sid, String sname) {
        this.context = context;
        this.price = price;
        this.gid = gid;
        this.sid = sid;
        this.sname = sname;
    }

    /**
     * runOnUiThread runs the pay task at once if this callback is already on the UI thread, and
     * queues it otherwise.
     */
    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        if (errorCode == 0) {
            // A null data text makes parseJson throw, which ends in the same failure branch as a
            // missing order_id.
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // If "order_id" is missing, JSONException sends control to the failure branch, and
                // no pay is started.
                String orderId = responseData.getString("order_id");
                ((Activity)this.context).runOnUiThread(new JinshanPurchaseTask(this, this.context, this.price, this.gid, this.sid, this.sname, orderId));
            }
            catch (JSONException e) {
                // The same failure message is shown to the user and passed to purchaseClose.
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            // A nonzero errorCode skips parsing and closes the purchase with the server's message.
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
