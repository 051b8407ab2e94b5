/*
 * Connects login and payment to ViewUtil and passes successful logins on to
 * Beldelin.thirdPartyLogin. init saves the supplier id and key in private SharedPreferences named
 * by TAG, then initialises ViewUtil. login later reads the supplier id back as appid, so the id
 * goes out empty if init has not run. login and pay both register their result observer before
 * starting the flow, so the result has a receiver when it arrives.
 */
package com.beldelin.platform.android.gamecenter.jinshan;

import android.content.Context;
import android.content.SharedPreferences;

import com.ijinshan.ksmglogin.inteface.IKSLoginResultObserver;
import com.ijinshan.ksmglogin.inteface.IKSPayResultObserver;
import com.ijinshan.ksmglogin.util.ViewUtil;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class JinshanSdk {
	private static final String 	TAG = "com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk";
	
	public static void init(Context context, String supplier_id, String supplier_key){
		SharedPreferences pref = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		pref.edit().putString("supplier_id", supplier_id).putString("supplier_key", supplier_key).commit();
		ViewUtil.initialize(context, supplier_id, supplier_key);
	}
	
	public static void login (final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		ViewUtil.registerLoginResult(new IKSLoginResultObserver() {
			public void loginResult(boolean stat, String uid, String session, String guid) {
				if (stat) {
					List<String> list = new ArrayList<String>();
					// Reads what init wrote; the empty-string default is used when no supplier id
					// was stored.
					list.add("appid\":\"" + context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString("supplier_id", ""));
					list.add("uid\":\"" + uid);
					list.add("token\":\"" + session);
					
					String checkSign = BeldelinUtil.listToJson(list);
					String suffix = "jinshan";
					Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
				}
				else {
					// A failed login reports -101 while onCancel reports -102, so the listener can
					// tell a failure from a cancel.
					registListener.onComplete(-101, "登录失败", null);
				}
			}
			
			public void onCancel() {
				// 登录界面取消按钮时的回调
				registListener.onComplete(-102, "取消登录", null);
			}
		});
		ViewUtil.login();
	}
	
	public static void pay(final Context context, int price, String gid, String sid, String sname, String orderId) {
		ViewUtil.registerPayResult(new IKSPayResultObserver() {
			public void payResult(boolean isFinish) {
				if (isFinish) {// 支付结束回调
					BeldelinToastUtil.showMessage(context, "支付结束");
				} else {// 支付未结束回调
					BeldelinToastUtil.showMessage(context, "充值关闭");
				}
				
				// Called whether or not the payment finished, so the purchase closes in both
				// cases.
				Beldelin.purchaseClose("jinshan onPaymentCompleted");
			}
		});
		// price is turned into a decimal string, so 600 becomes "600". orderId is passed first
		// here, although it is the last parameter of pay.
		ViewUtil.pay(orderId, price+"", gid, sid, sname);
	}
}
