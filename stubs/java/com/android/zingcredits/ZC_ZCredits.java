/** Stand-in for Zing Credits SDK ZC_ZCredits: the billing screen for a server-made bill, unpaid unless the run set ZingMe's payments paid. */
package com.android.zingcredits;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_ZC_BillingListener;

import standin.StandIn;

public class ZC_ZCredits {
	private final ZME_Base base;
	private int nextBill = 1;

	public ZC_ZCredits(ZME_Base base, ZC_Environment environment) {
		this.base = base;
	}

	/** Needs a signed-in session; a paid bill completes with its bill number, an unpaid one is cancelled. */
	public void requestBill(Activity activity, String appId, final String encodedData, final String state,
			final ZME_ZC_BillingListener listener) {
		StandIn.record("zingme bill " + appId + " " + encodedData);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (base.getAccessToken() == null) {
					listener.onZingCreditsError("-13", "not signed in");
				} else if (!StandIn.paid("zingme")) {
					listener.onZingCreditsCancel(state);
				} else {
					listener.onZingCreditsComplete("ZC" + (nextBill++), state);
				}
			}
		});
	}
}
