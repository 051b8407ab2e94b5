/** Stand-in for LINE SDK 3.x LineLoginFutureListener: told when a login has finished. */
package jp.line.android.sdk.login;

public interface LineLoginFutureListener {
	void loginComplete(LineLoginFuture future);
}
