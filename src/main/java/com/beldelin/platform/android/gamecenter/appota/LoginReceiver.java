/*
 * Receives Appota game SDK session events. It forwards the access token from a login or account
 * switch to AppotaSdk.klLogin, and closes the Beldelin purchase on payment success.
 */
package com.beldelin.platform.android.gamecenter.appota;

import com.appota.gamesdk.core.AppotaReceiver;
import com.appota.gamesdk.model.AppotaSession;
import com.appota.gamesdk.model.TransactionResult;
import com.beldelin.platform.android.Beldelin;

public class LoginReceiver extends AppotaReceiver {

	@Override
	public void onLoginSuccess(AppotaSession user) {
		AppotaSdk.klLogin(user.getAccessToken());
	}

	@Override
	public void onLogoutSuccess() {

	}

	@Override
	public void onSwitchAccountSuccess(AppotaSession user) {
		AppotaSdk.klLogin(user.getAccessToken());
	}

	@Override
	public void onPaymentSuccess(TransactionResult paymentResult) {
		Beldelin.purchaseClose("appota onPaymentCompleted");
	}
}
