/*
 * Thin static wrapper that forwards one payment request, with every parameter unchanged, to the
 * bundled pay API and returns true once that call returns.
 */
package com.beldelin.platform.android.gamecenter.keno;

import android.content.Context;

import com.bykernel.kenopaysdk.KenopayAPI;

public class KenoSdk  {
    private static final String TAG = KenoSdk.class.getName();
    public static Boolean pay(Context context, String gameId, String userId, String merchantName, String merchantDesc,
                              String amount, String notifyUrl, String channel, Boolean debug){
        KenopayAPI.pay(context,gameId,userId,merchantName,merchantDesc,amount,notifyUrl,channel,debug);
        return true;
    }
}
