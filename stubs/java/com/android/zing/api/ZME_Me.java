/** Stand-in for ZingMe SDK ZME_Me: the signed-in user's profile. */
package com.android.zing.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Error;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class ZME_Me {
	private final ZME_Base base;

	public ZME_Me(ZME_Base base) {
		this.base = base;
	}

	/** The profile ({"id": ...}) of the run's account when the session holds its token; else error -13 (session not valid). */
	public void getInfo(Context context, final String fields, final ZME_ASyncGraphAPI.RequestListener listener) {
		StandIn.record("zingme profile " + fields);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("zingme");
				String token = base.getAccessToken();
				if (account == null || !account[1].equals(token)) {
					listener.onZmeError(new ZME_Error(-13, "the session is not valid"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("id", account[0]));
				} catch (JSONException e) {
					listener.onJsonException(e);
				}
			}
		});
	}
}
