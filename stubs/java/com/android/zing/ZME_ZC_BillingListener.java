/** Stand-in for Zing Credits SDK ZME_ZC_BillingListener: told how a billing request ended. */
package com.android.zing;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_ZC_BillingListener {
	void onZingCreditsComplete(String billNo, String state);

	void onZingCreditsCancel(String state);

	void onZingCreditsNoEnoughMoney(String state);

	void onZingCreditsError(String code, String error);

	void onError(ZME_DialogError e);
}
