/** Stand-in for the AppChina (YYH) account SDK: signs in the run's "appchina" account and opens its account centre. */
package com.appchina.usersdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

import standin.StandIn;

public final class AccountManager {
	private static Account signedIn;

	private AccountManager() {
	}

	/**
	 * Shows the login screen. The SDK reads the app id from the manifest meta-data
	 * APPCHINA_ACCOUNT_APPID and reports an error without it; otherwise the run's account signs
	 * in, or the user leaves the screen without signing in. Opening it signs out the account
	 * signed in before.
	 */
	public static void openYYHLoginActivity(Context context, int orientation, CallBackListener listener) {
		String appId = null;
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			appId = metaData == null || metaData.get("APPCHINA_ACCOUNT_APPID") == null ? null
					: String.valueOf(metaData.get("APPCHINA_ACCOUNT_APPID"));
		} catch (PackageManager.NameNotFoundException e) {
			appId = null;
		}
		StandIn.record("appchina login screen appid=" + appId + " orientation=" + orientation);
		signedIn = null;
		// The screen the results name: the SDK's own login activity, not the caller's.
		Activity loginScreen = new Activity();
		String[] given = StandIn.account("appchina");
		if (appId == null) {
			ErrorMsg error = new ErrorMsg();
			error.message = "APPCHINA_ACCOUNT_APPID missing";
			listener.onError(loginScreen, error);
		} else if (given == null) {
			LoginErrorMsg error = new LoginErrorMsg();
			error.message = "用户取消登录";
			listener.onLoginError(loginScreen, error);
		} else {
			Account account = new Account();
			account.userId = given[0];
			account.ticket = given[1];
			signedIn = account;
			listener.onLoginSuccess(loginScreen, account);
		}
	}

	public static boolean isLogin(Context context) {
		return signedIn != null;
	}

	public static void openYYHAccountCenter(Context context, int orientation, boolean fullScreen) {
		StandIn.record("appchina account center user=" + (signedIn == null ? null : signedIn.userId)
				+ " orientation=" + orientation + " fullScreen=" + fullScreen);
	}
}
