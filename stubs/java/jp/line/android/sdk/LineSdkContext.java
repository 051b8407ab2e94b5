/** Stand-in for LINE SDK 3.x LineSdkContext: holds the login manager. */
package jp.line.android.sdk;

import jp.line.android.sdk.login.LineAuthManager;

public class LineSdkContext {
	private final LineAuthManager authManager = new LineAuthManager();

	LineSdkContext() {
	}

	public LineAuthManager getAuthManager() {
		return authManager;
	}
}
