/*
 * Starts AppotaActivity for one Appota bank order. The run method initializes the Appota API with
 * the activity, gives it the handler, then launches the activity with the action inAppBank,
 * Beldelin's Appota payment notice URL and the order id as extras.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;

class AppotaBankPurchaseTask implements Runnable {

	final AppotaBankOrderListener outer;
	private final Activity activity;
	private final AppotaHandler appotaHandler;
	private final String orderId;

	AppotaBankPurchaseTask(AppotaBankOrderListener outer, Activity activity, AppotaHandler appotaHandler, String orderId) {
		this.outer = outer;
		this.activity = activity;
		this.appotaHandler = appotaHandler;
		this.orderId = orderId;
	}

	public void run() {
		// Init and setAppotaHandler come before startActivity, so the handler is in place when
		// AppotaActivity starts.
		AppotaSdkApi api = AppotaSdkApi.getInstance().init(this.activity);
		api.setAppotaHandler(appotaHandler);
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "inAppBank");
		intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		intent.putExtra("orderId", orderId);
		activity.startActivity(intent);
	}
}
