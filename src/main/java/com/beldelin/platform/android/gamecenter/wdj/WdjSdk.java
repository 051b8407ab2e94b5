package com.beldelin.platform.android.gamecenter.wdj;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.wandoujia.sdk.WandouLoginCallback;
import com.wandoujia.sdk.WandouPayCallback;
import com.wandoujia.sdk.WandouPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Static bridge to the Wandoujia SDK. init stores the app key id that login and relogin send with
 * the Wandoujia token.
 */
public class WdjSdk {
	private static final String TAG = WdjSdk.class.getName();
	/**
	 * A private preferences file shared by init and loginCallback: init writes the key id, and
	 * every login reads it back.
	 */
	private static final String PREF_KEY = "beldelin.wdj.auth.pref.key";

	public static void init(Context context, String appkey_id, String secretkey) {
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so the key id is stored before WandouPlatform.init runs and
		// before any login starts.
		pref.edit().putString("appkey_id", appkey_id).putString("secretkey", secretkey).commit();
		WandouPlatform.init(context, appkey_id, secretkey);
	}

	/**
	 * login and relogin share one callback, so a switched account goes through thirdPartyLogin
	 * exactly like a first login.
	 */
	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		WandouPlatform.login(context, loginCallback(context, isDebug, registListener));
	}

	/**
	 * Switches the Wandoujia account; the new account goes through thirdPartyLogin like a login.
	 */
	public static void relogin(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		WandouPlatform.relogin(context, loginCallback(context, isDebug, registListener));
	}

	private static WandouLoginCallback loginCallback(final Context context, final boolean isDebug,
			final Beldelin.RegistListener registListener) {
		// The file is opened when the callback is built, but the key id is read only in onSuccess,
		// so the value stored at that moment is sent.
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		return new WandouLoginCallback() {
			@Override
			public void onSuccess(String uid, String token) {
				List<String> list = new ArrayList<String>();
				// For example, key id 100, uid 42 and token t give appid":"100, uid":"42 and
				// token":"t.
				list.add("appid\":\"" + pref.getString("appkey_id", ""));
				list.add("uid\":\"" + uid);
				list.add("token\":\"" + token);
				String checkSign = BeldelinUtil.listToJson(list);
				// Names the platform for thirdPartyLogin, as "uc" does for UC.
				String suffix = "wdj";
				Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
			}

			@Override
			public void onError(int code, String message) {
				// Every Wandoujia login error is reported as -101, with its code and message kept
				// in the text.
				registListener.onComplete(-101, "[" + code + "][" + message + "][登录失败]", null);
			}
		};
	}

	public static void createRole(Context context, String gameZone, String roleName) {
		WandouPlatform.createRole(context, gameZone, roleName);
	}

	/**
	 * Pays the server-created order; success and failure both end the purchase.
	 */
	public static void pay(final Context context, String gameName, String goodsName, int price, String orderId) {
		WandouPlatform.pay(context, gameName, goodsName, price, orderId, new WandouPayCallback() {
			@Override
			public void onSuccess(String orderId) {
				BeldelinToastUtil.showMessage(context, "支付成功");
				// Both callbacks close the purchase, and only the reason text tells success from
				// failure.
				Beldelin.purchaseClose("wdj onPaymentCompleted");
			}

			@Override
			public void onError(int code, String message) {
				BeldelinToastUtil.showMessage(context, "[" + message + "]支付失败");
				Beldelin.purchaseClose("wdj onPaymentFailure");
			}
		});
	}
}
