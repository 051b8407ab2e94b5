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
class KkkWanOrderListener implements Beldelin.GetOrderListener {
    private final String fromid;
    private final String uid;
    private final String clientId;
    /**
     * fee is a float and reaches the pay task unchanged.
     */
    private final float fee;
    private final String areaId;
    private final Context context;
    private final String areaName;
    /**
     * pref gets access_token and refresh_token, and these replace any earlier values under those
     * keys.
     */
    private final SharedPreferences pref;

    /**
     * clientId and pref come before context, the pay values follow, and fee comes last.
     */
    KkkWanOrderListener(String clientId, SharedPreferences pref, Context context, String fromid, String uid, String areaId, String areaName, float fee) {
        this.clientId = clientId;
        this.pref = pref;
        this.context = context;
        this.fromid = fromid;
        this.uid = uid;
        this.areaId = areaId;
        this.areaName = areaName;
        this.fee = fee;
    }

    @Override
    public void onComplete(int errorCode, String errorMessage, BeldelinDataEntity data) {
        // A nonzero code writes nothing to preferences.
        if (errorCode == 0) {
            String orderData = data.getData();
            try {
                JSONObject responseData = BeldelinUtil.parseJson(orderData);
                // All four keys must be present. If any is missing, the whole step fails, no
                // preferences are written, and pay is not started.
                String orderId = responseData.getString("order_id");
                // sign and access_token go to the pay task, while refresh_token is only stored.
                String sign = responseData.getString("sign");
                String access_token = responseData.getString("access_token");
                String refresh_token = responseData.getString("refresh_token");
                // For example, order "123" and client "abc" give the callback info "123_abc".
                String callbackInfo = orderId + "_" + this.clientId;
                // commit() writes to storage synchronously on this callback's thread, so the
                // tokens are stored before the pay task is queued.
                this.pref.edit().putString("access_token", access_token).putString("refresh_token", refresh_token).commit();
                ((Activity)this.context).runOnUiThread(new KkkWanPurchaseTask(this, this.context, this.fromid, this.uid, this.areaId, this.areaName, sign, access_token, callbackInfo, this.fee));
            }
            catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, errorMessage);
            Beldelin.purchaseClose(errorMessage);
        }
    }
}
