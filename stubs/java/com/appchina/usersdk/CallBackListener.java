/** Stand-in for the AppChina (YYH) account SDK: the results of its login screen, given that screen's activity. */
package com.appchina.usersdk;

import android.app.Activity;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

public interface CallBackListener {
	void onLoginError(Activity activity, LoginErrorMsg loginErrorMsg);

	void onLoginSuccess(Activity activity, Account account);

	void onError(Activity activity, ErrorMsg errorMsg);
}
