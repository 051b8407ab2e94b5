/** Stand-in for LINE SDK 3.x LineAuthManager: LINE login of the run's account, and logout. */
package jp.line.android.sdk.login;

import android.app.Activity;

import jp.line.android.sdk.model.AccessToken;

import standin.StandIn;

public class LineAuthManager {

	public LineAuthManager() {
	}

	/** The login screen: it signs in the run's account, or is cancelled when there is none. */
	public LineLoginFuture login(Activity activity) {
		String[] account = StandIn.account("line");
		StandIn.record("line login " + (account == null ? "cancelled" : account[0]));
		return new LineLoginFuture(account == null ? null
				: new AccessToken(account[0], account[1], System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
	}

	public void logout() {
		StandIn.record("line logout");
	}
}
