/** Stand-in for Lenovo SDK (lsf account and mpay): the account service; it signs in the run's account and answers its ST token, its account page reports that it was opened. */
package com.lenovo.lsf.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public class PsAuthenServiceL {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static String userName;

	public interface OnAuthenListener {
		void onFinished(boolean success, String data);
	}

	/** Answers true with the run's account's token, or false when the run gave none. */
	public static void getStData(Context context, String realm, final OnAuthenListener listener, Boolean showLogin) {
		StandIn.record("lenovo login realm=" + realm + " showLogin=" + showLogin);
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("lenovo");
				if (account == null) {
					listener.onFinished(false, "failed");
					return;
				}
				userName = account[0];
				listener.onFinished(true, account[1]);
			}
		});
	}

	/** 2 when an account is signed in, else 0. */
	public static int getStatus(Context context) {
		return userName == null ? 0 : 2;
	}

	public static String getUserName(Context context) {
		return userName;
	}

	public static void showAccountPage(Context context, String realm) {
		StandIn.record("lenovo account page realm=" + realm);
	}
}
