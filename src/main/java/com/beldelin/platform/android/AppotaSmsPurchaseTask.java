package com.beldelin.platform.android;

import android.app.Activity;

import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;

/**
 * Starts the Appota in-app SMS payment for one order.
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
        // The handler is set after init and before inAppSMS, so the payment call already has it to
        // report to.
        AppotaSdkApi api = AppotaSdkApi.getInstance().init(this.activity);
        api.setAppotaHandler(appotaHandler);
        api.inAppSMS(Beldelin.APPOTA_PAYMENT_INTERFACE, orderId);
	}
}
