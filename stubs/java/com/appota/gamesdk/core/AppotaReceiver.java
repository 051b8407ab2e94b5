/** Stand-in for Appota Game SDK (gamesdk) AppotaReceiver: the broadcast receiver the SDK tells of sign-in, switch, sign-out and payment. */
package com.appota.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appota.gamesdk.model.AppotaSession;
import com.appota.gamesdk.model.TransactionResult;

/**
 * The SDK's broadcasts carry one of the actions com.appota.gamesdk.action.LOGIN_SUCCESS,
 * LOGOUT_SUCCESS, SWITCH_ACCOUNT_SUCCESS and PAYMENT_SUCCESS; the session token is the
 * "access_token" extra.
 */
public abstract class AppotaReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = String.valueOf(intent.getAction());
		if (action.equals("com.appota.gamesdk.action.LOGIN_SUCCESS")) {
			onLoginSuccess(new AppotaSession(intent.getStringExtra("access_token")));
		} else if (action.equals("com.appota.gamesdk.action.LOGOUT_SUCCESS")) {
			onLogoutSuccess();
		} else if (action.equals("com.appota.gamesdk.action.SWITCH_ACCOUNT_SUCCESS")) {
			onSwitchAccountSuccess(new AppotaSession(intent.getStringExtra("access_token")));
		} else if (action.equals("com.appota.gamesdk.action.PAYMENT_SUCCESS")) {
			onPaymentSuccess(new TransactionResult());
		}
	}

	public abstract void onLoginSuccess(AppotaSession session);

	public abstract void onLogoutSuccess();

	public abstract void onSwitchAccountSuccess(AppotaSession session);

	public abstract void onPaymentSuccess(TransactionResult result);
}
