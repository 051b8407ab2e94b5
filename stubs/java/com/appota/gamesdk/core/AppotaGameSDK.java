/** Stand-in for Appota Game SDK (gamesdk) AppotaGameSDK: sign-in, payment and user screens whose outcomes are broadcast to the app's AppotaReceiver, from the run's account and payment state. */
package com.appota.gamesdk.core;

import android.app.Activity;
import android.content.Intent;

import standin.StandIn;

public class AppotaGameSDK {
	private static final AppotaGameSDK instance = new AppotaGameSDK();

	private Activity activity;
	private String sessionToken;
	private String state;

	private AppotaGameSDK() {
	}

	public static AppotaGameSDK getInstance() {
		return instance;
	}

	public AppotaGameSDK init(Activity activity, String configUrl, boolean isSandbox, String callbackUrl,
			String apiKey, String sandboxApiKey) {
		StandIn.record("appota2 init " + configUrl + " " + callbackUrl + " " + apiKey + " " + sandboxApiKey);
		this.activity = activity;
		return this;
	}

	public void setShowButtonType(int type) {
		StandIn.record("appota2 button type " + type);
	}

	public void setShowUserFuntionButtons(boolean show) {
		StandIn.record("appota2 user function buttons " + show);
	}

	/** The sign-in screen: the run's account signs in (a switch when a session is open); with none it is closed. */
	public void switchAccount() {
		String[] account = StandIn.account("appota");
		if (account == null) {
			StandIn.record("appota2 sign-in cancelled");
			return;
		}
		boolean isSwitch = sessionToken != null;
		sessionToken = account[1];
		StandIn.record("appota2 " + (isSwitch ? "switch account " : "login ") + account[0]);
		broadcast(isSwitch ? "SWITCH_ACCOUNT_SUCCESS" : "LOGIN_SUCCESS");
	}

	public void setState(String state) {
		this.state = state;
	}

	/** The payment screen: a success is broadcast only when the run set Appota's payments paid. */
	public void makePayment() {
		if (sessionToken == null || !StandIn.paid("appota")) {
			StandIn.record("appota2 payment cancelled " + state);
			return;
		}
		StandIn.record("appota2 payment " + state);
		broadcast("PAYMENT_SUCCESS");
	}

	public void logout(boolean showDialog) {
		StandIn.record("appota2 logout");
		sessionToken = null;
		broadcast("LOGOUT_SUCCESS");
	}

	public void showUserInfo() {
		StandIn.record("appota2 user info");
	}

	public void finish() {
		StandIn.record("appota2 finish");
	}

	private void broadcast(String event) {
		Intent intent = new Intent("com.appota.gamesdk.action." + event);
		intent.setPackage(activity.getPackageName());
		intent.putExtra("access_token", sessionToken);
		activity.sendBroadcast(intent);
	}
}
