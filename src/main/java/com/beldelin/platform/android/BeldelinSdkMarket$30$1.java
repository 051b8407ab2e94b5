package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;

/**
 * Opens kkkWanSdk payment on the UI thread. The sign and access token come from the order
 * response.
 */
class BeldelinSdkMarket$30$1 implements Runnable {
    private final Context val$context;
    private final String val$fromid;
    private final String val$uid;
    private final String val$sign;
    private final String val$access_token;
    private final String val$callbackInfo;
    private final String val$areaId;
    private final String val$areaName;
    private final float val$fee;
    final BeldelinSdkMarket$30 this$1;

    BeldelinSdkMarket$30$1(BeldelinSdkMarket$30 outer, Context context, String fromid, String uid, String areaId, String areaName, String sign, String accessToken, String callbackInfo, float fee) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$fromid = fromid;
        this.val$uid = uid;
        this.val$areaId = areaId;
        this.val$areaName = areaName;
        this.val$sign = sign;
        this.val$access_token = accessToken;
        this.val$callbackInfo = callbackInfo;
        this.val$fee = fee;
    }

    @Override
    public void run() {
        // An empty string is passed in the slot between the access token and the callback info.
        // The fee is passed through as a float without conversion.
        kkkWanSdk.pay(this.val$context, this.val$fromid, this.val$uid, this.val$areaId, this.val$areaName, this.val$sign, Beldelin.KKKWAN_PAYMENT_INTERFACE, this.val$access_token, "", this.val$callbackInfo, this.val$fee);
    }
}
