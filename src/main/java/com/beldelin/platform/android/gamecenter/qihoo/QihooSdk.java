/*
 * Wraps the Qihoo Matrix SDK for the Beldelin platform. Each public method packs screen options
 * and an int function_code into a Bundle, attaches it to an Intent for ContainerActivity, and
 * passes it to Matrix.invokeActivity or Matrix.execute with a callback. Login and account switch
 * share one path: parseAuthorizationCode reduces the callback's JSON to an authorization code,
 * getAppId reads the app id from manifest metadata, and both go to Beldelin.thirdPartyLogin under
 * the suffix 360. Payment only shows the SDK's message and then closes Beldelin's purchase flow.
 * The remaining methods open SDK screens and pass the caller's callback, or none, straight
 * through.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooSdk {

    /**
     * Sent as response_type by login and account switch. parseAuthorizationCode then reads the
     * code field from the data object of the result.
     */
    protected static final String RESPONSE_TYPE_CODE = "code";

    /**
     * Log tag for the payment callback and the authorization-code parsing messages.
     */
    private static final String TAG = "com.beldelin.platform.android.gamecenter.qihoo.QihooSdk086";

    public static void init(Activity activity, boolean landscape, IDispatcherCallback initCallback) {
        Matrix.init(activity, landscape, initCallback);
    }

    public static void destroy(Context context) {
        Matrix.destroy(context);
    }

    /**
     * The caller hears back only through registListener. A non-empty code goes to thirdPartyLogin,
     * which is given registListener, while a missing code reports -101 directly.
     */
    public static void doSdkLogin(final Context context,final boolean isLandScape, final boolean isBgTransparent, final boolean isDebug, final Beldelin.RegistListener registListener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putBoolean("login_bg_transparent", isBgTransparent);
        bundle.putString("response_type", RESPONSE_TYPE_CODE);
        bundle.putInt("function_code", 1);
        Intent mIntent = new Intent(context, ContainerActivity.class);
        mIntent.putExtras(bundle);
        Matrix.invokeActivity(context, mIntent, new IDispatcherCallback() {
            
            @Override
            public void onFinished(String data) {
                String authorizationCode = parseAuthorizationCode(data);
                if (!TextUtils.isEmpty(authorizationCode)) {
                    // Each list entry carries the key, the quote-colon-quote separator and the
                    // value, so a code abc gives token":"abc. listToJson joins the entries into
                    // the checkSign string.
                    String appId=getAppId(context);
                    List<String> list=new ArrayList<String>();
                    list.add("appid\":\""+appId);
                    list.add("token\":\""+authorizationCode);
                    String checkSign=BeldelinUtil.listToJson(list);
                    String suffix="360";
                    Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
                } else {
                    registListener.onComplete(-101, "登录失败", null);
                }
            }
        });
    }

    /**
     * Same flow as doSdkLogin with a different function_code. Only the failure text differs and
     * the code is still -101, so the code alone cannot tell a failed switch from a failed login.
     */
    public static void doSdkSwitchAccount(final Context context,final boolean isLandScape, final boolean isBgTransparent, final boolean isDebug, final Beldelin.RegistListener registListener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putBoolean("login_bg_transparent", isBgTransparent);
        bundle.putString("response_type", RESPONSE_TYPE_CODE);
        bundle.putInt("function_code", 14);
        Intent mIntent = new Intent(context, ContainerActivity.class);
        mIntent.putExtras(bundle);
        Matrix.invokeActivity(context, mIntent, new IDispatcherCallback() {
            
            @Override
            public void onFinished(String data) {
                String authorizationCode = parseAuthorizationCode(data);
                if (!TextUtils.isEmpty(authorizationCode)) {
                    String appId=getAppId(context);
                    List<String> list=new ArrayList<String>();
                    list.add("appid\":\""+appId);
                    list.add("token\":\""+authorizationCode);
                    String checkSign=BeldelinUtil.listToJson(list);
                    String suffix="360";
                    Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
                }else{
                    registListener.onComplete(-101, "切换失败", null);
                }
            }
        });
    }

    /**
     * The amount is sent as a decimal string, so 600 becomes "600", and app_ext_1 and app_ext_2
     * are always empty. The caller gets no result back, since the outcome is only shown as a
     * toast.
     */
    public static void doSdkPay(final Context context,int amount,String productName,String productId,String notifyUri,
    		String appName,String appUserName,String appUserId,String appOrderId,String appRate,String qihooUserId,
    		String accessToken,boolean isLandscape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putString("access_token", accessToken);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putString("amount", amount + "");
        bundle.putString("rate", appRate);
        bundle.putString("product_name", productName);
        bundle.putString("product_id", productId);
        bundle.putString("notify_uri", notifyUri);
        bundle.putString("app_name", appName);
        bundle.putString("app_user_name", appUserName);
        bundle.putString("app_user_id", appUserId);
        bundle.putString("app_ext_1", "");
        bundle.putString("app_ext_2", "");
        bundle.putString("app_order_id", appOrderId);
        bundle.putInt("function_code", 2);
        Intent mIntent = new Intent(context, ContainerActivity.class);
        mIntent.putExtras(bundle);
        Matrix.invokeActivity(context, mIntent, new IDispatcherCallback() {
            
            @Override
            public void onFinished(String data) {
                BeldelinUtil.logd(TAG, "mPayCallback, data is " + data);
                // Becomes true only when error_code is -2, -1, 0 or 1 and error_msg is present.
                // Any other code, or a JSON error, leaves it false, and the result is only logged.
                boolean isCallbackParseOk = false;
                try {
                    JSONObject objData = new JSONObject(data);
                    int error_code = objData.getInt("error_code");
                    switch (error_code) {
                        case -2:
                        case -1:
                        case 0:
                        case 1:
                        	// All four recognised codes take the same path: the SDK's own
                        	// error_msg is shown as a toast.
                        	String error_msg = objData.getString("error_msg");
    	                    BeldelinToastUtil.showMessage(context, error_msg);
    	                    isCallbackParseOk = true;
                            break;

                        default:
                            break;
                    }

                } catch (JSONException e) {
                    BeldelinUtil.logd(TAG, e.getMessage());
                }

                if (!isCallbackParseOk) {
                    BeldelinUtil.logd(TAG, "返回数据格式异常");
                }

                // Runs whatever the result, even after a parse failure, so each payment callback
                // closes the purchase flow once with a fixed message.
                Beldelin.purchaseClose("qihoo onPaymentCompleted");
            }
        });
    }

    /**
     * Reads QHOPENSDK_APPID from the application's manifest metadata. String.valueOf turns a
     * numeric value such as 20012345 into "20012345" and a missing key into the text null. The
     * method returns null only when there is no metadata or the package lookup fails.
     */
    private static String getAppId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return String.valueOf(appInfo.metaData.get("QHOPENSDK_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no app id available; fall through to null
        }
        return null;
    }

    /**
     * Returns the code only for JSON shaped like {"errno":0,"data":{"code":"abc"}}, which gives
     * abc. Empty input, a non-zero errno, a missing field or invalid JSON all return null. Every
     * case except empty input also logs the format warning.
     */
    private static String parseAuthorizationCode(String data) {
        String authorizationCode = null;
        if (!TextUtils.isEmpty(data)) {
            boolean isCallbackParseOk = false;
            try {
                JSONObject jsonRes = new JSONObject(data);
                int errno = jsonRes.getInt("errno");
                if (errno == 0) {
                    JSONObject content = jsonRes.getJSONObject("data");
                    if (content != null) {
                        authorizationCode = content.getString("code");
                        isCallbackParseOk = true;
                    }
                }

            } catch (JSONException e) {
                BeldelinUtil.logd(TAG, e.getMessage());
            }

            if (!isCallbackParseOk) {
                BeldelinUtil.logd(TAG, "返回数据格式异常");
            }
        }

        return authorizationCode;
    }

    /**
     * The caller's callback receives the SDK's quit result unchanged, and no Beldelin state is
     * touched.
     */
    public static void doSdkQuit(Context context, boolean isLandScape, IDispatcherCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 9);
        Intent mIntent = new Intent(context, ContainerActivity.class);
        mIntent.putExtras(bundle);
        Matrix.invokeActivity(context, mIntent, callback);
    }

    /**
     * Supplies no callback, so nothing here learns when the screen closes.
     */
    public static void doSdkBBS(Context context, boolean isLandScape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 8);
        Intent mIntent = new Intent(context, ContainerActivity.class);
        mIntent.putExtras(bundle);
        Matrix.invokeActivity(context, mIntent, null);
    }

    public static void doSdkCustomerService(Context context, boolean isLandScape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 24);
        Intent mIntent = new Intent(context, ContainerActivity.class);
        mIntent.putExtras(bundle);
        Matrix.invokeActivity(context, mIntent, null);
    }

    /**
     * The caller's callback is passed straight through, so the binding result never reaches
     * Beldelin.
     */
    public static void doSdkBindPhoneNum(Context context, boolean isLandScape, IDispatcherCallback mCallback) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 21);
        bundle.putBoolean("screen_orientation", isLandScape);
        Intent bindPhoneIntent = new Intent(context, ContainerActivity.class);
        bindPhoneIntent.putExtras(bundle);
        Matrix.invokeActivity(context, bindPhoneIntent, mCallback);
    }

    /**
     * snap_path is built from the external storage directory plus a fixed DCIM/screenshot file
     * name, so every call sends the same path.
     */
    public static void doSdkBBSPost(Context context, boolean isLandScape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 23);
        // 请确认应用外部存储卡目录下存在相应的文件
        bundle.putString("snap_path", Environment.getExternalStorageDirectory() + "/DCIM/screenshot/20130621152522.png");
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, null);
    }

    /**
     * Uses Matrix.execute with a callback that does nothing, so any result data it receives is
     * dropped.
     */
    public static void doSdkSettings(Context context, boolean isLandScape) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 21);
        bundle.putBoolean("screen_orientation", isLandScape);
        Intent settingsIntent = new Intent(context, ContainerActivity.class);
        settingsIntent.putExtras(bundle);
        IDispatcherCallback callback = new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
            }
        };
        Matrix.execute(context, settingsIntent, callback);
    }

    /**
     * 查询实名注册用户是否已成年
     * @param context
     * @param qihooUserId 登录时返回的qihoo_user_id
     * @param accessToken 登录时返回的accessToken
     * @param mCallback 防沉迷接口查询回调
     */
    public static void doAntiAddictionQuery(Context context, String qihooUserId, String accessToken, IDispatcherCallback mCallback) {
        // Unlike the methods that open screens, this one sends no screen_orientation and uses
        // Matrix.execute. The answer reaches only mCallback.
        Bundle nBundle = new Bundle();
        nBundle.putString("access_token", accessToken);
        nBundle.putString("qihoo_user_id", qihooUserId);
        nBundle.putInt("function_code", 11);
        Intent nIntent = new Intent(context, ContainerActivity.class);
        nIntent.putExtras(nBundle);
        Matrix.execute(context, nIntent, mCallback);
    }
    
    /**
     * 实名注册接口
     * @param context 
     * @param isLandScape 是否横屏显示
     * @param isBgTransparent 登录界面背景是否透明
     * @param qihooUserId 登录时返回的qihoo_user_id
     * @param mCallback 实名注册接口回调
     */
    public static void doSdkRealNameRegister(Context context, boolean isLandScape, boolean isBgTransparent, String qihooUserId, IDispatcherCallback mCallback) {
        // The caller's callback is passed straight through, so Beldelin is not told of the
        // registration outcome.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putBoolean("login_bg_transparent", isBgTransparent);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putInt("function_code", 10);
        Intent mIntent = new Intent(context, ContainerActivity.class);
        mIntent.putExtras(bundle);
        Matrix.invokeActivity(context, mIntent, mCallback);
    }
}
