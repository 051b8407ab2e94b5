/*
 * Wraps an account SDK (PsAuthenServiceL) and a pay SDK (SDKApi) behind static calls that share
 * the realm, pay app id, pay key and notify URL stored by init. init must run before login,
 * accountManager or purchase, because those read the static fields, which otherwise stay empty
 * strings. login turns a successful authentication token into a sign string for
 * Beldelin.thirdPartyLogin. purchase signs a pay request with the key, checks the signature that
 * comes back, and ends with Beldelin.purchaseClose whatever the result.
 */
package com.beldelin.platform.android.gamecenter.lenovo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.mpay.tools.PayRequest;

import java.util.ArrayList;
import java.util.List;

public class LenovoSdk {
    private static final String TAG = "com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk";

    /**
     * Process-wide settings filled by init; a later init overwrites them for every caller.
     */
    private static String RID = "";
    private static String NOTIFY_URL = "";
    private static String PAY_APPID = "";
    private static String PAY_APPKEY = "";

    public static void init(Context context, String realm, String appid, String appkey, String notifyurl, boolean isPortrait){
        RID = realm;
        PAY_APPID = appid;
        PAY_APPKEY = appkey;
        NOTIFY_URL = notifyurl;
        // Portrait maps to 1 and landscape to 0 for the pay SDK's orientation argument.
        int screenOrientation_int = isPortrait ? 1 : 0;
        SDKApi.init((Activity) context, screenOrientation_int, appid);
    }

    /**
     * flag is passed unchanged as the last argument of getStData.
     */
    public static void login(final Context context, final boolean isDebug, Boolean flag,final Beldelin.RegistListener registListener){

        PsAuthenServiceL.getStData(context, RID, new PsAuthenServiceL.OnAuthenListener() {
            @Override
            public void onFinished(boolean success, String data) {
                if (success) {
                    List<String> list = new ArrayList<String>();
                    list.add("realm\":\""+RID);
                    // uid is sent empty; only realm and the returned data carry values, so data
                    // tok1 gives the fragment token":"tok1.
                    list.add("uid\":\"");
                    list.add("token\":\"" + data);
                    String checkSign = BeldelinUtil.listToJson(list);
                    String suffix = "lenovo";
                    Beldelin.thirdPartyLogin(context,checkSign,suffix,isDebug,registListener);
                }else{
                    // A failure whose data is exactly "cancel" maps to -102; any other failure,
                    // including null data, maps to -101.
                    if (data!=null && data.equals("cancel")) {
                        registListener.onComplete(-102, "取消登录", null);
                    } else {
                        registListener.onComplete(-101, "登录失败", null);
                    }
                }
            }
        },flag);
    }

    /**
     * Only status value 2 from the account service counts as logged in; every other value returns
     * false.
     */
    public static boolean isLogin(Context context){
        return PsAuthenServiceL.getStatus(context) == 2;
    }

    public static String getUserName(Context context){
        return PsAuthenServiceL.getUserName(context);
    }

    public static void accountManager(Context context){
        PsAuthenServiceL.showAccountPage(context, RID);
    }

    public static void purchase(final Context context, String waresid, final int price, String orderId) {
        PayRequest payRequest = new PayRequest();
        payRequest.addParam("notifyurl", NOTIFY_URL);
        payRequest.addParam("appid", PAY_APPID);
        payRequest.addParam("waresid", waresid);
        payRequest.addParam("exorderno", orderId);
        payRequest.addParam("price", price);
        payRequest.addParam("cpprivateinfo", "");

        // The parameter string is signed with PAY_APPKEY, so init must have set the key;
        // cpprivateinfo is sent empty.
        String paramUrl = payRequest.genSignedUrlParamString(PAY_APPKEY);
        SDKApi.startPay((Activity)context, paramUrl, new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String signValue, String resultInfo) {
                // 1001 is handled as a completed payment whose signature must then pass
                // isLegalSign, 1003 as a cancel, and any other code as a failure.
                if (1001 == resultCode) {
                    Log.e("xx", "signValue = "+signValue);
                    if (signValue == null){
                        BeldelinToastUtil.showMessage(context,"支付失败，没有签名值");
                    }
                    boolean flag = PayRequest.isLegalSign(signValue, PAY_APPKEY);
                    if (flag) {
                        BeldelinUtil.logd(TAG,"支付成功");
                        BeldelinToastUtil.showMessage(context,"支付成功");
                    } else {
                        BeldelinToastUtil.showMessage(context,"验证签名失败");
                    }
                } else if (1003 == resultCode) {
                    BeldelinToastUtil.showMessage(context,"取消支付");
                } else {
                    BeldelinToastUtil.showMessage(context,"支付失败");
                }
                // Runs after every branch, so purchaseClose is called once per pay result whatever
                // the code.
                Beldelin.purchaseClose("lenovo onPaymentCompleted");
            }
        });
    }

}
