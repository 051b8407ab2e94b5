/*
 * Wraps a game SDK reached through its BaiduGameSDK singleton. init saves apiKey and appid to
 * private preferences and starts the SDK with an orientation, and login reads the stored apiKey,
 * so init should come first. On code 1, login passes the stored apiKey, uid and session id as JSON
 * to Beldelin.thirdPartyLogin with suffix "baidugame", and other codes report -101. pay fills a
 * PaymentInfo, shows the SDK pay view and closes the purchase screen when the callback returns.
 * showIdentifyView forwards the caller's listener unchanged.
 */
package com.beldelin.platform.android.gamecenter.baidugame;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.game.adapter.BaiduGameSDK;
import com.baidu.game.adapter.BdGameCallbackListener;
import com.baidu.game.adapter.OrderInfo;
import com.baidu.game.adapter.PaymentInfo;
import com.baidu.game.adapter.UserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduGameSdk {

	private static final String PREF_KEY = "beldelin.baidugame.auth.pref.key";
	private static final String TAG = BaiduGameSdk.class.getName();

	public static void init(final Context context, String apiKey, String appId, boolean portrait) {
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY,	Context.MODE_PRIVATE);
		pref.edit().putString("apiKey", apiKey).putString("appid", appId).commit();
		// 0 means portrait and 1 landscape.
		int orientation=portrait?0:1;
		BaiduGameSDK.getInstance(context).initSDK(context, apiKey, appId, orientation);
	}

	public static void login(final Context context,final boolean debug,final Beldelin.RegistListener registListener) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY,Context.MODE_PRIVATE);
		BaiduGameSDK.getInstance(context).showLoginView(context, new BdGameCallbackListener<UserInfo>() {
			@Override
			public void callback(int code, UserInfo userInfo) {
				if (code ==1) {
					List<String> list = new ArrayList<String>();
					// The "appid" entry carries the stored apiKey; the stored appid is not read
					// here.
					list.add("appid\":\"" + pref.getString("apiKey", ""));
					list.add("uid\":\"" + userInfo.getUid());
					list.add("token\":\"" + userInfo.getSessionId());
					String checkSign = BeldelinUtil.listToJson(list);
					String suffix="baidugame";
		            Beldelin.thirdPartyLogin(context, checkSign, suffix, debug, registListener);
				} else{
					registListener.onComplete(-101, "["+code+"][登录失败]", null);					
				}
			}
		});
	}
	
	/**
	 * amount, serverId, serverName and customInfo go into the PaymentInfo as they are, without any
	 * check.
	 */
	public static void pay(final Context context, int amount, String serverId,String serverName, String customInfo) {
		PaymentInfo payInfo=new PaymentInfo();
		payInfo.setAmount(amount);
		payInfo.setServerId(serverId);
		payInfo.setServerName(serverName);
		payInfo.setCustomInfo(customInfo);
		BaiduGameSDK.getInstance(context).showPayView(context, payInfo, new BdGameCallbackListener<OrderInfo>() {
			@Override
			public void callback(int code, OrderInfo orderInfo) { //充值完成后的回调
				// Code 0 shows a cancel toast and, if a purchase dialog listener is set, reports
				// -1 to it; code 1 shows a completion toast; any other code shows nothing.
				if (code == 0) { //取消支付
					BeldelinToastUtil.showMessage(context, "取消充值");
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) { 
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "取消充值");
		    		}
				}
				if (code == 1) {
					BeldelinToastUtil.showMessage(context, "充值完成");
				}
				// 关闭支付界面
				Beldelin.purchaseClose("baiduGame onPaymentCompleted");
			}
		});
	}
	
	/** 显示实名制认证界面 */
	public static void showIdentifyView(final Context context, final BdGameCallbackListener callback){
		BaiduGameSDK.getInstance(context).showIdentifyView(context, callback);
	}	
}
