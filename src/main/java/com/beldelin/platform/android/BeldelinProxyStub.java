package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel's proxy stub: the channel's init, login, purchase and exit, and the activity
 * lifecycle calls the channel needs to see.
 */
public interface BeldelinProxyStub {

	/**
	 * Every call takes the current activity, so a stub needs to keep none itself.
	 */
	void init(Activity activity, Beldelin.initCallback initCallback);

	void doLogin(Activity activity, Beldelin.LoginListener loginListener);

	void reLogin(Activity activity, Beldelin.LoginListener loginListener);

	void purchase(Activity activity, String itemName, int price, int appRate, String partnersOrderId,
			Beldelin.PurchaseDialogListener purchaseDialogListener);

	void exit(Activity activity, Beldelin.ExitCallback beldelinExitCallback);

	/**
	 * These mirror Activity's lifecycle callbacks of the same names, and the stub is only told
	 * about the ones forwarded to it.
	 */
	void onCreate(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	/**
	 * It carries Activity.onActivityResult's arguments through unchanged.
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
