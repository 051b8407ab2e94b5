/** Stand-in for Appota SDK (asdk) AppotaFactory: the user info, token refresh and in-app store calls, answered from the run's account. */
package com.appota.asdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appota.asdk.handler.BuyItemHandler;
import com.appota.asdk.handler.CheckItemBoughtHandler;
import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.GetBoughtItemListHandler;
import com.appota.asdk.handler.GetItemListHandler;
import com.appota.asdk.handler.UserInfoHandler;
import com.appota.asdk.model.AppotaAccessToken;
import com.appota.asdk.model.User;

import standin.StandIn;

public class AppotaFactory {
	private static final AppotaFactory instance = new AppotaFactory();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private AppotaFactory() {
	}

	public static AppotaFactory getInstance() {
		return instance;
	}

	public AppotaFactory init(Activity activity) {
		return this;
	}

	/** The user of the run's account's token; any other token is refused. */
	public void getUserInfo(final String token, final UserInfoHandler handler) {
		StandIn.record("appota user info");
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("appota");
				if (account == null || !account[1].equals(token)) {
					handler.onGetUserInfoError(401);
				} else {
					handler.onGetUserInfoSuccess(new User(account[0]));
				}
			}
		});
	}

	/** Renews the run's account's token for an app that gives its client key and secret. */
	public void refreshToken(final String token, final String clientKey, final String clientSecret,
			final GetAccessTokenHandler handler) {
		StandIn.record("appota refresh token");
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("appota");
				if (account == null || !account[1].equals(token) || clientKey == null || clientSecret == null) {
					handler.onGetAccessTokenError(401);
				} else {
					handler.onGetAccessTokenSuccess(new AppotaAccessToken(account[1]));
				}
			}
		});
	}

	public void getItemList(String token, int start, int level, String target, GetItemListHandler handler) {
		StandIn.record("appota item list " + start + " " + level + " " + target);
	}

	public void getBoughtItemList(String token, int start, int level, String target, GetBoughtItemListHandler handler) {
		StandIn.record("appota bought item list " + start + " " + level + " " + target);
	}

	public void isItemBought(String token, String itemId, CheckItemBoughtHandler handler) {
		StandIn.record("appota is item bought " + itemId);
	}

	public void buyItem(String token, String itemId, int quantity, int level, BuyItemHandler handler) {
		StandIn.record("appota buy item " + itemId + " x" + quantity + " level " + level);
	}
}
