package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;

/**
 * Opens kkkWanSdk payment on the UI thread. The sign and access token come from the order
 * response.
 */
class KkkWanPurchaseTask implements Runnable {
    /**
     * Each field is copied once in the constructor and passed unchanged to kkkWanSdk.pay in run().
     */
    private final Context context;
    private final String fromid;
    private final String uid;
    private final String sign;
    private final String access_token;
    private final String callbackInfo;
    private final String areaId;
    private final String areaName;
    /**
     * The fee stays a float from caller to SDK, so any value a float cannot hold exactly is
     * already rounded when it arrives here.
     */
    private final float fee;
    final KkkWanOrderListener outer;

    /**
     * areaId and areaName come before sign and accessToken here. Several are adjacent Strings, so
     * swapped arguments would still compile.
     */
    KkkWanPurchaseTask(KkkWanOrderListener outer, Context context, String fromid, String uid, String areaId, String areaName, String sign, String accessToken, String callbackInfo, float fee) {
        this.outer = outer;
        this.context = context;
        this.fromid = fromid;
        this.uid = uid;
        this.areaId = areaId;
        this.areaName = areaName;
        this.sign = sign;
        this.access_token = accessToken;
        this.callbackInfo = callbackInfo;
        this.fee = fee;
    }

    @Override
    public void run() {
        // An empty string is passed in the slot between the access token and the callback info.
        // The fee is passed through as a float without conversion.
        kkkWanSdk.pay(this.context, this.fromid, this.uid, this.areaId, this.areaName, this.sign, Beldelin.KKKWAN_PAYMENT_INTERFACE, this.access_token, "", this.callbackInfo, this.fee);
    }
}
