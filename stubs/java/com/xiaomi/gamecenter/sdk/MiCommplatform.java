/** Stand-in for Xiaomi Game Center SDK: the platform that Init sets up; login signs in the run's account, payments are unpaid unless the run set them paid. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import standin.StandIn;

public class MiCommplatform {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static MiCommplatform instance;

	private MiCommplatform() {
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
		StandIn.record("xiaomi init " + context.getClass().getSimpleName());
	}

	/** The platform set up by Init; null before it. */
	public static MiCommplatform getInstance() {
		return instance;
	}

	/** Answers 0 with the run's account, or -102 (login failed) when the run gave none. */
	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		StandIn.record("xiaomi login");
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("xiaomi");
				if (account == null) {
					listener.finishLoginProcess(-102, null);
				} else {
					listener.finishLoginProcess(0, new MiAccountInfo(account[0], account[1]));
				}
			}
		});
	}

	public void miLogout(final OnLoginProcessListener listener) {
		StandIn.record("xiaomi logout");
		mainHandler.post(new Runnable() {
			public void run() {
				listener.finishLoginProcess(0, null);
			}
		});
	}

	/** Answers 0 when paid, else -18004 (the user cancelled). */
	public void miUniPayOnline(Activity activity, MiBuyInfoOnline info, Bundle userInfo,
			final OnPayProcessListener listener) {
		StandIn.record("xiaomi pay " + info + " " + userInfo);
		mainHandler.post(new Runnable() {
			public void run() {
				listener.finishPayProcess(StandIn.paid("xiaomi") ? 0 : -18004);
			}
		});
	}

	/** Answers 0 when paid, else -18003 (the purchase failed). */
	public void miCardPay(Activity activity, CardBuyInfo info, final OnCardPayProcessListener listener) {
		StandIn.record("xiaomi card pay " + info);
		mainHandler.post(new Runnable() {
			public void run() {
				listener.finishCardPayProcess(StandIn.paid("xiaomi") ? 0 : -18003);
			}
		});
	}
}
