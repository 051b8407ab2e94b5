/*
 * Bridges a third-party login and pay SDK to the Beldelin account system, keeping the SDK session
 * in one private SharedPreferences file. login stores fromid and client_id and opens the SDK login
 * screen. It passes the returned code to Beldelin.thirdPartyLogin, and when that completes it
 * saves sid, access_token and refresh_token from Beldelin.THIRD_PARTY_INFO_DATA. showAccount reads
 * fromid, uid and access_token back from that file, so it relies on an earlier login, and exit
 * blanks the uid and tokens. pay opens the SDK pay screen and reports token-expiry codes to the
 * purchase dialog listener.
 */
package com.beldelin.platform.android.gamecenter.kkkwan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.callback.LoginCallbackListener;
import com.kkkwan.loginpayweb.callback.PayCallbackListener;
import com.kkkwan.loginpayweb.external.AppConnect;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class kkkWanSdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.kkkwanSdk";
	/**
	 * Name of the preferences file shared by login, showAccount and exit; the keys written are
	 * fromid, client_id, uid, access_token and refresh_token.
	 */
	private static final String PREF_KEY = "beldelin.kkkwan.auth.pref.key";

	public static void login(final Context context, String checkUrl, String fromid, final String client_id, final boolean isDebug, final Beldelin.RegistListener registListener ){
		
		// commit() writes synchronously, so fromid and client_id are stored before the login
		// screen opens.
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		pref.edit().putString("fromid", fromid)
		.putString("client_id", client_id).commit();
		
		// The context must be an Activity or the cast throws ClassCastException; the string
		// literals are passed to the SDK as fixed login arguments.
		AppConnect.getInstance().showLogin((Activity) context, isDebug, fromid, client_id, "oob", "basic", "state", "code", "1.0",new LoginCallbackListener(){
			
			@Override
			public void callback(String rsult) {
				
				JSONObject jsonObject = null;
				try {
					// A missing content, code, state or error_message key throws JSONException,
					// which lands in the -101 branch, so the caller still gets a result.
					jsonObject = BeldelinUtil.parseJson(rsult);
                    JSONObject content = jsonObject.getJSONObject("content");
					String code = content.getString("code");
					String state = content.getString("state");
					String error_message = jsonObject.getString("error_message");

					// Each entry is a pre-quoted key":"value fragment for BeldelinUtil.listToJson;
					// for example code abc and client_id 42 give the fragments code":"abc and
					// client_id":"42.
					List<String> list = new ArrayList<String>();
					list.add("code\":\""+code);
					list.add("client_id\":\""+client_id);
					String checkSign = BeldelinUtil.listToJson(list);
					String suffix = "kkkwan";
					Beldelin.thirdPartyLogin(context,checkSign,suffix,isDebug,new Beldelin.RegistListener() {
                        @Override
                        public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                            // THIRD_PARTY_INFO_DATA is a shared static; when it is null no tokens
                            // are saved, and a JSON error here is only printed, so the caller's
                            // listener below is still called with the server's retCode.
                            if(Beldelin.THIRD_PARTY_INFO_DATA != null){
                                try {
                                    JSONObject info = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
                                    String sid = info.getString("sid");
                                    String access_token = info.getString("access_token");
                                    String refresh_token = info.getString("refresh_token");
                                    pref.edit().putString("uid", sid)
                                            .putString("access_token", access_token)
                                            .putString("refresh_token", refresh_token).commit();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            registListener.onComplete(retCode, retMsg, beldelinEntity);

                        }
                    });
				} catch (JSONException e) {
					// -101 reports a login result from the SDK that could not be read as expected.
					registListener.onComplete(-101, "登录错误", null);
				}
			
			}

		});
		
	}
	
	/**
	 * The context must be an Activity; fee is forwarded as a float without conversion.
	 */
	public static void pay(final Context context,String fromid,String uid,String areaId, String areaName,String sign,
			String notifyUrl,String access_token,String roleId,String callbackInfo,float fee){
		
		AppConnect.getInstance().showPay((Activity) context, fromid, uid, areaId, areaName, sign, notifyUrl, access_token, roleId, callbackInfo, fee, new PayCallbackListener(){
			
			@Override
			public void callback(String code){
						
				// code must be a numeric string or parseInt throws NumberFormatException; codes 2
				// and 3 both show the token-expired message and pass the code to the purchase
				// dialog listener when one is set, and any other code is ignored here.
				switch(Integer.parseInt(code)){
					case 2: 
						BeldelinToastUtil.showMessage(context,"令牌失效，请重新刷新登陆");
						if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null){
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(Integer.parseInt(code), "令牌失效，请重新刷新登陆");
							
						}
						break;
					case 3:
						BeldelinToastUtil.showMessage(context,"令牌失效，请重新刷新登陆");
						if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null){
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(Integer.parseInt(code), "令牌失效，请重新刷新登陆");
							
						}
						break;
				}
					
			}
			
		});
	}
	
	/**
	 * Reads the values saved by login, falling back to empty strings when login has not run or
	 * exit has cleared them.
	 */
	public static void showAccount(final Context context,AccountCallbackListener accountListener){

		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		String fromid = pref.getString("fromid", "");
		String uid = pref.getString("uid", "");
		String access_token = pref.getString("access_token", "");
		
		AppConnect.getInstance().showAccount((Activity) context, fromid, uid, access_token, accountListener);
	}
	
	public static void exit(final Context context,String uid){

		BeldelinUtil.logd(TAG,"退出成功:"+"userid:"+uid);
		AppConnect.getInstance().exit((Activity) context,uid);

        final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // Only the session values are blanked; fromid and client_id stay, so showAccount still
        // finds fromid after exit.
        pref.edit().putString("uid", "")
        .putString("access_token", "")
        .putString("refresh_token", "").commit();
		
	}
}
