/** Stand-in for DuoKu (Baidu Duoku) game SDK: starts its screens and answers their results: login (1001) signs in the run's account, the pay centre (2001) is unpaid unless the run set it paid. */
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class DkPlatform {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void init(Activity activity, DkPlatformSettings settings) {
		StandIn.record("duoku init appid=" + settings.appid + " orient=" + settings.orient + " "
				+ settings.gameCategory);
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callback) {
		StandIn.record("duoku suspend window callback");
	}

	/** Starts the screen and answers what it ends with. */
	public static void invokeActivity(Context context, Intent intent, final IDKSDKCallBack callback) {
		int code = intent.getIntExtra("function_code", 0);
		StandIn.record("duoku screen " + code + " " + intent.getExtras());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		final String data;
		try {
			if (code == 1001) {
				String[] account = StandIn.account("duoku");
				data = account == null ? new JSONObject().put("state_code", 1004).put("message", "login failed").toString()
						: new JSONObject().put("state_code", 1021).put("user_id", account[0])
								.put("user_sessionid", account[1]).toString();
			} else {
				boolean paid = StandIn.paid("duoku");
				data = new JSONObject().put("state_code", paid ? 0 : -1).put("message", paid ? "paid" : "cancelled")
						.put("cp_order_id", intent.getStringExtra("cp_order_id")).toString();
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		mainHandler.post(new Runnable() {
			public void run() {
				callback.onResponse(data);
			}
		});
	}

	public static void doDKUserLogout() {
		StandIn.record("duoku logout");
	}

	public static void destroy(Activity activity) {
		StandIn.record("duoku destroy");
	}
}
