package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;

/**
 * Opens AppotaActivity in in-app SMS mode for one order, after the shared API has been given the
 * handler.
 */
class AppotaSmsPurchaseTask implements Runnable {

    final AppotaSmsOrderListener outer;
	private final Activity activity;
    private final AppotaHandler appotaHandler;
	private final String orderId;
	
	AppotaSmsPurchaseTask(AppotaSmsOrderListener outer, Activity activity, AppotaHandler appotaHandler, String orderId) {
		this.outer = outer;
		this.activity = activity;
        this.appotaHandler = appotaHandler;
		this.orderId = orderId;
	}

	public void run() {
        // The handler is set after init and before startActivity, so the activity finds it already
        // set.
        AppotaSdkApi api = AppotaSdkApi.getInstance().init(this.activity);
        api.setAppotaHandler(appotaHandler);
        Intent intent = new Intent(activity, AppotaActivity.class);
        intent.putExtra("action", "inAppSMS");
        intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
	}
}
