/*
 * Thin static bridge from the game to the Sogou game platform singleton. init saves the game id
 * and key into a private preferences file, then configures and starts the platform. login and
 * switchUser later read that saved id back, so init has to run first or the id sent is 0. A
 * successful login or account switch turns the id, user id and session key into a JSON sign handed
 * to Beldelin.thirdPartyLogin, while a failure goes straight to the RegistListener with code -101.
 * pay hands order details to the platform and, on either outcome, shows its message and closes the
 * purchase.
 */
package com.beldelin.platform.android.gamecenter.sogou;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.bean.SogouAppInfo;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;
import com.sogou.gamecenter.sdk.listener.SwitchUserListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SogouSdk {
	private static final String TAG = SogouSdk.class.getName();
	/**
	 * Used as the name of the preferences file, not as a key inside it; the entries in that file
	 * are gid and appKey.
	 */
	private static final String PREF_KEY = "beldelin.pref.sogou.key";

	public static void init(final Context context, int appid, String appkey, String name, boolean isPort, boolean isDebug, InitCallbackListener listener) {

		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so gid is stored before init returns, and a later login or
		// switchUser that opens the same file sees it.
		pref.edit().putInt("gid", appid).putString("appKey", appkey).commit();

		SogouAppInfo appInfo = new SogouAppInfo();
		appInfo.gid = appid;
		appInfo.appKey = appkey;
		appInfo.gameName = name;
		SogouGamePlatform.getInstance().setDevelopMode(isDebug);
		SogouGamePlatform.getInstance().setOrientation(isPort);
		SogouGamePlatform.getInstance().init(context, appInfo, listener);

	}

	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {

		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);

		SogouGamePlatform.getInstance().login(context, new LoginCallbackListener() {

			public void loginSuccess(int code, UserInfo userInfo) {
				List<String> signList = new ArrayList<String>();

				// Entries carry only the inner quote-colon-quote, so with gid 123 this item is the
				// text appid":"123, and a missing gid gives appid":"0.
				signList.add("appid\":\"" + pref.getInt("gid", 0));// appid

				signList.add("uid\":\"" + userInfo.getUserId());// uid

				signList.add("token\":\"" + userInfo.getSessionKey());// session

				String checkSign = BeldelinUtil.listToJson(signList);

				String pf = "sogou";
				// The session key goes to the Beldelin server under platform "sogou" for checking;
				// registListener hears the result from there, not from this callback.
				Beldelin.thirdPartyLogin(context, checkSign, pf, isDebug, registListener);
			}

			public void loginFail(int code, String msg) {
				// Failure reaches the listener directly with -101, the platform message in
				// brackets and null data; no server call is made.
				registListener.onComplete(-101, "[" + msg + "][登录失败]", null);

			}

		});
	}

	/**
	 * Builds the same three sign fields as login and sends them through the same server check, so
	 * a switched account is verified like a fresh login.
	 */
	public static void switchUser(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		SogouGamePlatform.getInstance().switchUser(context, new SwitchUserListener() {
			@Override
			public void switchFail(int errCode, String errMsg) {
				// Uses the same -101 as a failed login; only the bracketed suffix tells the two
				// apart.
				registListener.onComplete(-101, "[" + errMsg + "][切换失败]", null);
			}

			@Override
			public void switchSuccess(int code, UserInfo userInfo) {
				List<String> signList = new ArrayList<String>();

				signList.add("appid\":\"" + pref.getInt("gid", 0));// appid

				signList.add("uid\":\"" + userInfo.getUserId());// uid

				signList.add("token\":\"" + userInfo.getSessionKey());// session

				String checkSign = BeldelinUtil.listToJson(signList);

				String pf = "sogou";
				Beldelin.thirdPartyLogin(context, checkSign, pf, isDebug, registListener);
			}
		});
	}

	/**
	 * price goes in as amount and orderNo as app_data; showPayProcess is passed as the last
	 * argument of the platform pay call.
	 */
	public static void pay(final Context context, int price, boolean showPayProcess, String currency, String productName, int rate, String orderNo) {

		Map<String, Object> optionData = new HashMap<String, Object>();

		optionData.put("currency", currency);
		optionData.put("rate", rate);
		optionData.put("product_name", productName);
		optionData.put("amount", price);
		optionData.put("app_data", orderNo);

		SogouGamePlatform.getInstance().pay(context, optionData, new PayCallbackListener() {

			public void payFail(int code, String msg, String data) {
				// Both outcomes toast the platform message and close the purchase; only the reason
				// string passed to purchaseClose differs.
				BeldelinToastUtil.showMessage(context, msg);
				Beldelin.purchaseClose("sogou onpayFail");
			}

			public void paySuccess(String data, String msg) {
				BeldelinToastUtil.showMessage(context, msg);
				Beldelin.purchaseClose("sogou paySuccess");
			}

		}, showPayProcess);
	}

	public static void setSever(int sid, String sidName) {
		SogouGamePlatform.getInstance().setSid(sid);
		SogouGamePlatform.getInstance().setSidName(sidName);
	}

	public static UserInfo getUserInfo() {
		return SogouGamePlatform.getInstance().getUserInfo();
	}

	public static void perfectAccount(Context context, PerfectAccountListener perfectAccountListener) {
		SogouGamePlatform.getInstance().perfectAccount(context, perfectAccountListener);
	}

	public static void goFeedBack(Context context) {
		SogouGamePlatform.getInstance().goFeedBack(context);
	}

	public static void onTerminate() {
		SogouGamePlatform.getInstance().onTerminate();
	}
}
