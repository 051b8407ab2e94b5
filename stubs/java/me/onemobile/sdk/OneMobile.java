/** Stand-in for 1Mobile SDK OneMobile: login of the run's account and the payment screen, unpaid unless the run set 1Mobile's payments paid. */
package me.onemobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import me.onemobile.sdk.bean.AuthInfo;

import standin.StandIn;

public class OneMobile {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private OneMobile() {
	}

	public static void logout(Context context) {
		StandIn.record("onemobile logout");
	}

	/** The login screen: the run's account signs in as a platform account (auth type "4", its uid and token as name and password); with none it is cancelled. */
	public static void login(Activity activity, final LoginListener listener) {
		StandIn.record("onemobile login page");
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("onemobile");
				if (account == null) {
					StandIn.record("onemobile login cancelled");
					listener.onCanceled();
					return;
				}
				listener.onSucceeded(account[0], account[1], new AuthInfo("4", account[0], account[1]));
			}
		});
	}

	/**
	 * The payment screen answers the Activity through its onActivityResult on the UI thread
	 * (request code 1100): paid, result 400 with the "order_id" extra; unpaid, RESULT_CANCELED.
	 */
	public static void purchase(final Activity activity, final String orderId, String productName, int price) {
		StandIn.record("onemobile purchase " + orderId + " " + productName + " " + price);
		final boolean paid = StandIn.paid("onemobile");
		mainHandler.post(new Runnable() {
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				if (paid) {
					activity.onActivityResult(1100, 400, new Intent().putExtra("order_id", orderId), null);
				} else {
					activity.onActivityResult(1100, Activity.RESULT_CANCELED, null, null);
				}
			}
		});
	}
}
