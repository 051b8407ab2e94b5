package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback for kkkWanSdk. It saves the returned tokens to preferences before the pay call
 * starts.
 */
class BeldelinSdkMarket$30 implements Beldelin.GetOrderListener {
    private final String val$fromid;
    private final String val$uid;
    private final String val$clientId;
    private final float val$fee;
    private final String val$areaId;
    private final Context val$context;
    private final String val$areaName;
    private final SharedPreferences val$pref;

    BeldelinSdkMarket$30(String clientId, SharedPreferences pref, Context context, String fromid, String uid, String areaId, String areaName, float fee) {
        this.val$clientId = clientId;
        this.val$pref = pref;
        this.val$context = context;
        this.val$fromid = fromid;
        this.val$uid = uid;
        this.val$areaId = areaId;
        this.val$areaName = areaName;
        this.val$fee = fee;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // All four keys must be present. If any is missing, the whole step fails, no
                // preferences are written, and pay is not started.
                String orderId = responseData.getString("order_id");
                String sign = responseData.getString("sign");
                String access_token = responseData.getString("access_token");
                String refresh_token = responseData.getString("refresh_token");
                // For example, order "123" and client "abc" give the callback info "123_abc".
                // String.valueOf turns a null id into "null", but getString never returns null
                // here.
                String callbackInfo = String.valueOf(orderId) + "_" + this.val$clientId;
                // commit() writes to storage synchronously on this callback's thread, so the
                // tokens are stored before the pay task is queued.
                this.val$pref.edit().putString("access_token", access_token).putString("refresh_token", refresh_token).commit();
                ((Activity)this.val$context).runOnUiThread(new BeldelinSdkMarket$30$1(this, this.val$context, this.val$fromid, this.val$uid, this.val$areaId, this.val$areaName, sign, access_token, callbackInfo, this.val$fee));
            }
            catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
