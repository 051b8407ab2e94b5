/** Stand-in for the Keno payment SDK: records the payment it is given (paid when the run set "keno" paid); it calls nothing back in the game. */
package com.bykernel.kenopaysdk;

import android.content.Context;

import standin.StandIn;

public final class KenopayAPI {
	private KenopayAPI() {
	}

	public static void pay(Context context, String gameId, String userId, String merchantName, String merchantDesc,
			String amount, String notifyUrl, String channel, Boolean debug) {
		StandIn.record("keno pay game=" + gameId + " user=" + userId + " merchant=" + merchantName + " desc="
				+ merchantDesc + " amount=" + amount + " notify=" + notifyUrl + " channel=" + channel + " debug="
				+ debug + (StandIn.paid("keno") ? " paid" : " unpaid"));
	}
}
