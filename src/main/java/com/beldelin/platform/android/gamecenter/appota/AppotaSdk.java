/*
 * Keeps an Appota game SDK instance and the Beldelin login settings in static fields. init must
 * therefore run before login, pay, logout or showUserInfo, which use sdk without a null check.
 * login opens the SDK's account switch. klLogin later sends a token to Beldelin.thirdPartyLogin,
 * using the debug flag and listener kept from init and the context from the latest login.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Context;

import com.appota.gamesdk.core.AppotaGameSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class AppotaSdk {

	private static AppotaGameSDK sdk = null;
	private static Context mContext = null;
	/**
	 * Kept from init for klLogin, which takes only the token.
	 */
	private static boolean isDebug;
	private static Beldelin.RegistListener registListener;

	public static void init(final Context context, String configUrl,
			String callbackUrl, String apiKey, String sandboxApiKey,
			boolean isDebug, final Beldelin.RegistListener registListener) {
		// appota sdk初始化
		sdk = AppotaGameSDK.getInstance().init((Activity) context, configUrl, true,
				callbackUrl, apiKey, sandboxApiKey);
		sdk.setShowButtonType(0);// set kieu hien thi icon
		sdk.setShowUserFuntionButtons(false);// set an (true) hoac hien (false)
												// icon login facebook va
												// paypal
		// beldelin sdk初始化
		mContext = context;
		AppotaSdk.isDebug = isDebug;
		AppotaSdk.registListener = registListener;
	}

	public static void login(Context context) {
		// Replaces the context stored by init, so klLogin uses the context of the most recent
		// login call.
		mContext=context;
		sdk.switchAccount();
	}
	
	public static void klLogin(String token){
		List<String> list = new ArrayList<String>();
		// Only the token is sent, as a single token\":\"value fragment.
		list.add("token\":\"" + token);
		String checkSign = BeldelinUtil.listToJson(list);
		String suffix = "appota";
		Beldelin.thirdPartyLogin(mContext, checkSign, suffix, isDebug,
				registListener);
	}

	public static void pay(String orderId) {
		sdk.setState(orderId);// set state of app
		sdk.makePayment();
	}

	public static void logout() {
		sdk.logout(true);
	}

	public static void showUserInfo() {
		sdk.showUserInfo();
	}

	public static void finish() {
		// Does nothing when init has not run.
		if (sdk != null) {
			sdk.finish();
		}
	}
}
