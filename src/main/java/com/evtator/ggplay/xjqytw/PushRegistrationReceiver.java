package com.evtator.ggplay.xjqytw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushRegistrationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast this receiver gets starts PushService, whatever the intent holds.
		Intent intentService = new Intent(context, PushService.class);
		context.startService(intentService);
	}
}
