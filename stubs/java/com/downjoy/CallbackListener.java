/** Stand-in for Downjoy (DangLe) SDK: the callbacks of its dialogs; a caller overrides the ones it needs. */
package com.downjoy;

import android.os.Bundle;

public abstract class CallbackListener {

	public void onLoginSuccess(Bundle value) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public abstract void onError(Error error);

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DownjoyError error) {
	}
}
