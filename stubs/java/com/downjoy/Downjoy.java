/** Stand-in for Downjoy (DangLe) SDK: its login, payment and member-centre dialogs, answered from the run's account and payment state. */
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public class Downjoy {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String gameId;

	private Downjoy(String gameId) {
		this.gameId = gameId;
	}

	public static Downjoy getInstance(Context context, String cpId, String gameId, String channelId, String appKey) {
		StandIn.record("downjoy instance cp=" + cpId + " game=" + gameId + " channel=" + channelId);
		return new Downjoy(gameId);
	}

	/** Signs in the run's account; with none the dialog reports a login error. Dialogs need an Activity. */
	public void openLoginDialog(final Context context, final CallbackListener listener) {
		StandIn.record("downjoy login dialog game=" + gameId);
		mainHandler.post(new Runnable() {
			public void run() {
				if (!(context instanceof Activity)) {
					listener.onError(new Error("the login dialog needs an Activity"));
					return;
				}
				String[] account = StandIn.account("downjoy");
				if (account == null) {
					listener.onLoginError(new DownjoyError(1001, "login cancelled"));
					return;
				}
				Bundle value = new Bundle();
				value.putString("dj_mid", account[0]);
				value.putString("dj_token", account[1]);
				listener.onLoginSuccess(value);
			}
		});
	}

	/** Unpaid (a payment error) unless the run set Downjoy's payments paid. */
	public void openPaymentDialog(Context context, float money, String productName, final String orderNo,
			final CallbackListener listener) {
		StandIn.record("downjoy payment dialog " + money + " " + productName + " " + orderNo);
		mainHandler.post(new Runnable() {
			public void run() {
				if (StandIn.paid("downjoy")) {
					listener.onPaymentSuccess(orderNo);
				} else {
					listener.onPaymentError(new DownjoyError(2001, "payment cancelled"), orderNo);
				}
			}
		});
	}

	public void openMemberCenterDialog(Context context, CallbackListener listener) {
		StandIn.record("downjoy member center");
	}

	public void logout(Context context, final CallbackListener listener) {
		StandIn.record("downjoy logout");
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onLogoutSuccess();
			}
		});
	}

	public void resume(Activity activity) {
		StandIn.record("downjoy resume");
	}

	public void pause() {
		StandIn.record("downjoy pause");
	}

	public void destroy() {
		StandIn.record("downjoy destroy");
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		StandIn.record("downjoy icon " + show);
	}
}
