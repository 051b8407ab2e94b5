/*
 * Static helpers that drive the DkPlatform SDK without the proxy. init starts the SDK once per app
 * id, login opens the container activity and hands a successful result to
 * Beldelin.thirdPartyLogin, logout ends the SDK session, and purchase opens the pay center. The
 * last app id passed to init is kept in a static field and reused by login, so init must come
 * before login for the signature to carry that id. Purchase results go to Beldelin.purchaseClose
 * rather than to a caller listener.
 */
package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DuoKuSdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk";
	/**
	 * Last app id the SDK was started with; it starts as "" so the first init with a nonempty id
	 * runs.
	 */
	private static String appId = "";
	
	public static void init(Context c,String appId,String appKey,boolean isLandScape){
		// Repeated calls with the same app id skip DkPlatform.init; a different id starts it again
		// with the new settings.
		if(!DuoKuSdk.appId.equals(appId)){
	        DkPlatformSettings appInfo = new DkPlatformSettings();
	        //发行方式(内置机型定制是渠道的发布方式,官方的发布方式请选ONLINE_Game)
	        appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
	        //应用id，由平台提供
	        appInfo.setAppid(appId);
	        //应用key，由平台提供
	        appInfo.setAppkey(appKey);
	        //设置横屏或竖屏
	        if(isLandScape){
	        	appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
	        }else{
	        	appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
	        }
	        //初始化
	        DkPlatform.init((Activity)c, appInfo);
	        // Updated only after DkPlatform.init returns, so if init throws, the old id stays and
	        // a later call tries again.
	        DuoKuSdk.appId = appId;
		}
	}
	
	public static void login(final Context context,final boolean isDebug,final Beldelin.RegistListener registListener){
		Bundle bundle = new Bundle();
        bundle.putInt("function_code", 1001);
        Intent intent = new Intent(context , DKContainerActivity.class);
        intent.putExtras(bundle);
        DkPlatform.invokeActivity(context, intent, new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                // A parse failure leaves 0, so no branch runs and registListener is not called;
                // only 1021, 1106 and 1004 lead to a callback.
                int _loginState = 0;
                String _userId = "";
                String _userSessionId = "";
                
                try{
	                JSONObject jsonObj = new JSONObject(response);
	                _loginState = jsonObj.getInt("state_code");
	                _userId = jsonObj.getString("user_id");
	                _userSessionId = jsonObj.getString("user_sessionid");
                }catch(JSONException e){
                	BeldelinUtil.logd(TAG, "login error:" + e.getMessage());
                }
                
                if(1021 == _loginState){
                	List<String> list = new ArrayList<String>();
                	// Uses the static appId from the last init, not a parameter; before any init
                	// it is "".
                	list.add("appid\":\"" + appId);
                	list.add("uid\":\"" + _userId);
                	list.add("token\":\"" + _userSessionId);
                	String checkSign = BeldelinUtil.listToJson(list);

                	String suffix = "duoku";
                	// registListener is handed on to thirdPartyLogin, so its result reaches the
                	// caller directly.
                	Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
                }else if(1106 == _loginState){
                	registListener.onComplete(-102,"取消登录",null);
                }else if(1004 == _loginState){
                	registListener.onComplete(-101,"登录失败",null);
                }
            }
        });
	}
	
	/**
	 * The context argument is not used; the SDK logout takes no arguments.
	 */
	public static void logout(Context c){
		DkPlatform.doDKUserLogout();
	}
	
	/**
	 * Amount is sent to the SDK as given, with no division by 100 applied here.
	 */
	public static void purchase(final Context context,int exchangeRatio,String gameCoinsName,String orderId,int Amount,String callbackInfo){
		 Bundle bundle = new Bundle();
         bundle.putInt("function_code", 2001);
         
         //支持纯游戏币或游戏道具直充
         //支持非人民币游戏币作为人民币的标价
         bundle.putString("cp_amount", Amount + "");
         
         // 游戏币兑换比例
         bundle.putString("cp_exchange_ratio", exchangeRatio + "");
         
         // cp订单号
         bundle.putString("cp_order_id", orderId);
         
         // 游戏说明
         bundle.putString("cp_pay_desc", callbackInfo);
         
         // 游戏货币名称
         bundle.putString("cp_gamebi_name", gameCoinsName);
         Intent intent = new Intent(context , DKPaycenterActivity.class);
         intent.putExtras(bundle);

         DkPlatform.invokeActivity(context, intent, new IDKSDKCallBack() {

             @Override
             public void onResponse(String response) {
            	try
				{
					// Toasts appear only for state codes 0 and -1; parse errors are only logged.
					JSONObject jsonObject = new JSONObject(response);
					int mStateCode = jsonObject.getInt("state_code");
					String mMessage = jsonObject.getString("message");
					String mOrderId = jsonObject.optString("cp_order_id");
					//cp支付成功或取消之后的操作。判断充值是否成功
					//0表示充值成功，-1表示取消充值
					if(mStateCode == 0) {
						BeldelinToastUtil.showMessage(context,"充值完成");
					} else if(mStateCode == -1) {
						BeldelinToastUtil.showMessage(context,"充值关闭");
					}	
					BeldelinUtil.logd(TAG, "duoku purchase finish:" +mStateCode+"|"+mMessage+"|"+mOrderId);
				}catch(Exception e)
				{
					BeldelinUtil.logd(TAG, "duoku purchase error:" + e.getMessage());
				}
            	
            	// Runs after the try block for every response, whether success, cancel or parse
            	// error.
            	Beldelin.purchaseClose("duoku purchase finish");
             }
         });	
	}
}
