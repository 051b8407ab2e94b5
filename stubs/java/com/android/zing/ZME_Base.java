/** Stand-in for ZingMe SDK ZME_Base: the ZingMe sign-in of the run's account and its kept session. */
package com.android.zing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.zing.lang.LanguageEnum;

import standin.StandIn;

/** The session's token is kept in the app's preferences, so a new ZME_Base finds it. */
public class ZME_Base {
	private static final String PREFS = "com.android.zing.session";
	private String accessToken;

	public ZME_Base(ZME_Config config) {
	}

	public void setLanguage(LanguageEnum language) {
		StandIn.record("zingme language " + language);
	}

	public boolean isSessionValid(Context context) {
		accessToken = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("access_token", null);
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** The sign-in screen: it signs in the run's account, or is cancelled when there is none. */
	public void authorize(final Activity activity, String state, final ZME_DialogListener listener) {
		StandIn.record("zingme sign-in page");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("zingme");
				if (account == null) {
					StandIn.record("zingme sign-in cancelled");
					listener.onCancel();
					return;
				}
				accessToken = account[1];
				activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("access_token", accessToken)
						.commit();
				Bundle values = new Bundle();
				values.putString("access_token", accessToken);
				listener.onComplete(values);
			}
		});
	}

	public void logout(Context context) {
		StandIn.record("zingme logout");
		accessToken = null;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("access_token").commit();
	}
}
