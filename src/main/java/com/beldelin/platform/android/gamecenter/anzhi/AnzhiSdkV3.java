/*
 * Connects the Anzhi user-center SDK to Beldelin's login and purchase flow. init must run first:
 * it stores the app key, secret and game name in the AnzhiUserCenter singleton and records whether
 * official-account login is on. login and pay each install their own result and back-key callbacks
 * on that singleton before starting the SDK screen. Login results become a third-party login
 * through Beldelin.thirdPartyLogin, or negative codes sent to the RegistListener. When official
 * login is on, credentials entered in the SDK are checked against Beldelin, then bound to an Anzhi
 * account by an encrypted server request whose reply supplies the sid.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.inter.OfficialLoginCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AnzhiSdkV3 {

    private static final String TAG = AnzhiSdkV3.class.getName();

    private static int which = 0;
    /**
     * Copied from init; when false, setOfficialCallback registers nothing.
     */
    private static boolean openOfficialLogin = false;

    /**
     * @param context
     * @param appKey       请填写您在安智应用平台申请的AppKey
     * @param appSecret    请填写您在安智应用平台申请的AppSecret
     * @param gameName     游戏名称
     * @param openOfficialLogin 是否开启官方账号登录
     */
    public static void init(Context context, String appKey, String appSecret, String gameName, boolean openOfficialLogin) {
        AnzhiSdkV3.openOfficialLogin = openOfficialLogin;
        CPInfo cpInfo = new CPInfo();
        cpInfo.setAppKey(appKey);
        cpInfo.setSecret(appSecret);
        cpInfo.setChannel("AnZhi");
        cpInfo.setGameName(gameName);
        cpInfo.setOpenOfficialLogin(openOfficialLogin);
        // The channel is fixed. Later getCPInfo calls in this class read the key and secret stored
        // here.
        AnzhiUserCenter.getInstance().setCPInfo(cpInfo);
    }

    public static void login(final Context context, final boolean ydMusicSwitch, final Beldelin.RegistListener registListener) {
        // Acts only on results whose callback_key is key_login; any other key is ignored and the
        // listener is not called.
        AnzhiUserCenter.getInstance().setCallback(new AnzhiCallback() {
            @Override
            public void onCallback(CPInfo cpInfo, String resultInfo) {
                BeldelinUtil.logd(TAG, resultInfo);
                try {
                    JSONObject jsonObject = BeldelinUtil.parseJson(resultInfo);
                    String callback_key = jsonObject.optString("callback_key");
                    if ("key_login".equals(callback_key)) {
                        int code = jsonObject.optInt("code");
                        String sid = jsonObject.optString("sid");    //登录成功时的sid
                        String code_desc = jsonObject.optString("code_desc");
                        // Unlike the opt calls above, getString throws when login_name is missing,
                        // which lands in the catch and reports -102.
                        String login_name = jsonObject.getString("login_name"); //作为uid上报

                        if (code == 200) {
                            List<String> list = new ArrayList<String>();
                            // Each entry holds a key and its value already joined by the quote,
                            // colon, quote sequence, ready for BeldelinUtil.listToJson.
                            list.add("appid\":\"" + cpInfo.getAppKey());
                            list.add("uid\":\"" + login_name);
                            list.add("token\":\"" + sid);
                            String loginResult = BeldelinUtil.listToJson(list);
                            Beldelin.thirdPartyLogin(context, loginResult, "anzhi", ydMusicSwitch, registListener);
                        } else {
                            // Any code other than 200 reports -101 with the SDK's description in
                            // brackets.
                            registListener.onComplete(-101, "[" + code_desc + "][登录失败]", null);
                        }
                    }

                } catch (JSONException e) {
                    registListener.onComplete(-102, "登录失败", null);
                    e.printStackTrace();
                }
            }
        });
        AnzhiUserCenter.getInstance().setKeybackCall(new KeybackCall() {
            @Override
            public void KeybackCall(String st) {
                // Only a back press reported as Login counts as a cancelled login (-103); back
                // presses from other screens are ignored here.
                if (st.equals("Login")) {
                    registListener.onComplete(-103, "取消登录", null);
                }
            }
        });
        // All callbacks are installed before the SDK login starts, so a result that arrives at
        // once already has a handler.
        setOfficialCallback(context, registListener);
        AnzhiUserCenter.getInstance().login(context, ydMusicSwitch);
    }

    private static void setOfficialCallback(final Context context, final Beldelin.RegistListener registListener) {
        if (!openOfficialLogin) return;
        AnzhiUserCenter.getInstance().setOfficialCallback(new OfficialLoginCallback() {
            @Override
            public void onOfficialLoginResult(String result) {
                BeldelinUtil.logd(TAG, "openOfficialLogin:" + result);
                try {
                    JSONObject jsonObject = BeldelinUtil.parseJson(result);
                    String callback_key = jsonObject.optString("callback_key");
                    if ("key_login".equals(callback_key)) {
                        // Only code 200 calls the listener; any other code is dropped without
                        // notifying it.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // Relies on login() below having stored BELDELIN_USER_ENTITY; this path
                            // reports the Beldelin account result, not an Anzhi sid.
                            registListener.onComplete(
                                    Beldelin.BELDELIN_USER_ENTITY.getRetCode(), 
                                    Beldelin.BELDELIN_USER_ENTITY.getRetMsg(), 
                                    Beldelin.BELDELIN_USER_ENTITY);
                        }
                    }
                } catch (JSONException e) {
                    registListener.onComplete(-102, "登录失败", null);
                    e.printStackTrace();
                }

            }

            @Override
            public String login(String account, String password) {
                // The SDK calls this with the credentials entered on its official login screen.
                // The Beldelin result is stored globally whatever its code, and
                // onOfficialLoginResult reads it from there later.
                BeldelinEntity beldelinEntity = Beldelin.login(context, account, password);
                int retCode = beldelinEntity.getRetCode();
                String sid = null;
                Beldelin.BELDELIN_USER_ENTITY = beldelinEntity;
                if (retCode != 0)
                {
                   // A non-zero code returns null, as does every other failure in this method.
                   return null;
                } else
                {
                    // gameUser embeds the Beldelin user id as a bare number and the user name as a
                    // quoted string.
                    String gameUser = "{\"id\":" + beldelinEntity.getUserId() + ",\"loginname\":\"" + beldelinEntity.getUname() + "\"}";
                    // A 17-digit timestamp down to the millisecond, placed both in the head and
                    // inside the message body.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String time = df.format(new Date());
                    String appKey = AnzhiUserCenter.getInstance().getCPInfo().getAppKey();
                    String secretKey = AnzhiUserCenter.getInstance().getCPInfo().getSecret();
                    // The request text uses single quotes, and the whole string is passed through
                    // Des3Util.encrypt with the app secret as key.
                    String msgTemp = "{'head':{'appkey':'" + appKey + "','version':'1.0','time':'" + time + "'}," + "'body':{'msg':{'gameUser':'" + gameUser + "','time':'" + time + "'}," + "'ext':{}}}";
                    String msg = Des3Util.encrypt(msgTemp, secretKey);
                    try
                    {
                        HttpClient httpclient = new DefaultHttpClient();
                        String uri = "https://user.anzhi.com/web/api/sdk/1/user-create-bind";
                        HttpPost httppost = new HttpPost(uri);
                        // The appKey header is sent alongside the encrypted body so that both
                        // reach the server together.
                        httppost.addHeader("appKey", appKey);
                        httppost.setEntity(new StringEntity(msg));
                        HttpResponse httpResponse = httpclient.execute(httppost);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        String resultData = EntityUtils.toString(httpEntity);
                        BeldelinUtil.logd(TAG, resultData);
                        JSONObject object = BeldelinUtil.parseJson(resultData);
                        // Only an sc of 200 leads to decrypting the msg field with the same secret
                        // and reading sid; otherwise sid stays null.
                        boolean isOk = object.optInt("sc") == 200;
                        if (isOk)
                        {
                            JSONObject decrypted = BeldelinUtil.parseJson(Des3Util.decrypt(object.optString("msg"), secretKey));
                            BeldelinUtil.logd(TAG, decrypted.toString());
                            sid = decrypted.optString("sid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Network, encoding and parsing failures are logged and swallowed, leaving
                        // sid null.
                        e.printStackTrace();
                    }
                }    
                return sid;
            }
        });
        
    }

    public static void pay(final Context context, float price, String description, String order) {

        // Installs the payment handler on the same singleton that login uses; payment results
        // arrive with callback_key key_pay.
        AnzhiUserCenter.getInstance().setCallback(new AnzhiCallback() {
            @Override
            public void onCallback(CPInfo cpInfo, String resultInfo) {
                BeldelinUtil.logd(TAG, resultInfo);
                try {
                    JSONObject jsonObject = BeldelinUtil.parseJson(resultInfo);
                    String callback_key = jsonObject.optString("callback_key");
                    if ("key_pay".equals(callback_key)) {
                        int code = jsonObject.optInt("code");
                        String code_desc = jsonObject.optString("code_desc");
                        if (code == 200) {
                            // Both outcomes only show the SDK's code_desc as a toast; no listener
                            // is told about success or failure.
                            BeldelinToastUtil.showMessage(context, code_desc);
                            // 支付成功
                        } else {

                            BeldelinToastUtil.showMessage(context, code_desc);
                            // 支付失败
                        }

                    }

                } catch (JSONException e) {
                    BeldelinToastUtil.showMessage(context, "网络错误");
                    e.printStackTrace();
                }
                // Runs after every callback, including other keys and parse failures, so
                // Beldelin.purchaseClose is called once for each result delivered.
                Beldelin.purchaseClose("anzhi onPaymentCompleted");
            }
        });
        AnzhiUserCenter.getInstance().setKeybackCall(new KeybackCall() {
            @Override
            public void KeybackCall(String st) {
                // A back press on the gamePay screen counts as a cancelled payment and closes the
                // purchase in the same way.
                if (st.equals("gamePay")) {
                    BeldelinToastUtil.showMessage(context, "取消支付");
                    Beldelin.purchaseClose("anzhi onPaymentCompleted");
                }

            }
        });

        // A separate counter from the one in AnzhiSdk; it is incremented on each call and passed
        // as the second argument to the SDK's pay.
        which++;

        /** 调用SDK进行支付结算 **/
        AnzhiUserCenter.getInstance().pay(context, which, price, description, order);
    }

}
