/** Stand-in for Qihoo 360 game SDK: starts its screens and answers their results: login (1, 14) signs in the run's account, payment (2) is unpaid unless the run set it paid, the other screens report that they were opened. */
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class Matrix {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void init(Activity activity, boolean landscape, final IDispatcherCallback callback) {
		StandIn.record("qihoo init landscape=" + landscape);
		answer(callback, "{\"error_code\":0,\"error_msg\":\"init finished\"}");
	}

	public static void destroy(Context context) {
		StandIn.record("qihoo destroy");
	}

	/** Starts the screen and answers what it ends with. */
	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		int code = intent.getIntExtra("function_code", 0);
		StandIn.record("qihoo screen " + code + " " + intent.getExtras());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		answer(callback, result(code, intent));
	}

	/** Runs the function without a screen of the game's own. */
	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		int code = intent.getIntExtra("function_code", 0);
		StandIn.record("qihoo execute " + code + " " + intent.getExtras());
		answer(callback, result(code, intent));
	}

	private static String result(int code, Intent intent) {
		try {
			if (code == 1 || code == 14) {
				String[] account = StandIn.account("qihoo");
				if (account == null) {
					return new JSONObject().put("errno", 4009911).put("errmsg", "login failed").toString();
				}
				return new JSONObject().put("errno", 0).put("data", new JSONObject().put("code", account[1])).toString();
			}
			if (code == 2) {
				boolean paid = StandIn.paid("qihoo");
				return new JSONObject().put("error_code", paid ? 0 : -1).put("error_msg", paid ? "支付成功" : "取消支付")
						.toString();
			}
			return new JSONObject().put("content", new JSONObject()).put("error_code", "0").put("error_msg", "ok")
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(final IDispatcherCallback callback, final String data) {
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				callback.onFinished(data);
			}
		});
	}
}
