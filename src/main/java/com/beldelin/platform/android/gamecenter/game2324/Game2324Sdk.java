/*
 * Bridges a game's login, payment and logout to Game2324Manager and hands successful logins to
 * Beldelin.thirdPartyLogin. init stores the game and CP ids in private SharedPreferences before
 * starting the manager, and login reads them back, so init must run first or both ids go out as 0.
 * pay shows a toast for the recharge result and then calls Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.gamecenter.game2324;

import android.content.Context;
import android.content.SharedPreferences;

import com.jiubang.game2324.Game2324Manager;
import com.jiubang.game2324.InitCallBack;
import com.jiubang.game2324.LoginCallBack;
import com.jiubang.game2324.RechargeCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class Game2324Sdk {
	private static final String 	PREF_KEY 	= "beldelin.2324.auth.pref.key";
	private static final String 	TAG 		= "com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk";
	
	public static void init(Context context, int gameId, int cpId, InitCallBack initCallBack){
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so both ids are stored before Init starts and before any
		// later login reads them.
		pref.edit().putInt("gameId", gameId).putInt("cpId", cpId).commit();
		
		Game2324Manager.getInstance().Init(context, gameId, cpId, initCallBack);
	}
	
	public static void login (final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		Game2324Manager.getInstance().Login(context, new LoginCallBack() {
			public void callback(int code, String token, String sid){
				// Only code 1 counts as success; any other code is reported to the listener as
				// -101. Each entry is a key and a value joined by a quote-colon-quote separator
				// for BeldelinUtil.listToJson, and the callback's token is sent as uid while its
				// sid is sent as token.
				if(code == 1) {
					List<String> list = new ArrayList<String>();
					list.add("cpid\":\"" + pref.getInt("cpId", 0));
					list.add("appid\":\"" + pref.getInt("gameId", 0));
					list.add("uid\":\"" + token);
					list.add("token\":\"" + sid);
					
					String checkSign = BeldelinUtil.listToJson(list);
					String suffix = "2324";
					Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
				}
				else {
					registListener.onComplete(-101, "登录失败", null);
				}
			}
		});
	}
	
	public static void pay(final Context context, float price, String orderId) {
		Game2324Manager.getInstance().Recharge(context, price, new RechargeCallBack(){
			public void callback(String orderResult){
				// A null or empty order result is shown as a failed recharge.
				if(orderResult != null && orderResult.length() > 0)
					BeldelinToastUtil.showMessage(context, "获取订单" + orderResult);
				else
					BeldelinToastUtil.showMessage(context, "充值失败");
				
				// Runs after either toast, so the purchase is closed on success and failure alike.
				Beldelin.purchaseClose("game2324 onPaymentCompleted");
			}
		}, orderId);
	}
	
	public static void logout() {
		Game2324Manager.getInstance().ClearUserInfo();
	}
}
