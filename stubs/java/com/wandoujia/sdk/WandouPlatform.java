/** Stand-in for Wandoujia game SDK: login and relogin sign in the run's "wdj" account or are cancelled, role creation is recorded, payment is unpaid unless the run set "wdj" paid. */
package com.wandoujia.sdk;

import android.content.Context;

import standin.StandIn;

public final class WandouPlatform {
	private static final int CANCELLED = -1;

	private WandouPlatform() {
	}

	public static void init(Context context, String appKeyId, String secretKey) {
		StandIn.record("wdj init appkey_id=" + appKeyId);
	}

	public static void login(Context context, WandouLoginCallback callback) {
		signIn("login", callback);
	}

	public static void relogin(Context context, WandouLoginCallback callback) {
		signIn("relogin", callback);
	}

	private static void signIn(String what, WandouLoginCallback callback) {
		String[] account = StandIn.account("wdj");
		StandIn.record("wdj " + what + " account=" + (account == null ? null : account[0]));
		if (account == null) {
			callback.onError(CANCELLED, "用户取消登录");
		} else {
			callback.onSuccess(account[0], account[1]);
		}
	}

	public static void createRole(Context context, String gameZone, String roleName) {
		StandIn.record("wdj create role zone=" + gameZone + " role=" + roleName);
	}

	public static void pay(Context context, String gameName, String goodsName, long money, String orderId,
			WandouPayCallback callback) {
		boolean paid = StandIn.paid("wdj");
		StandIn.record("wdj pay game=" + gameName + " goods=" + goodsName + " money=" + money + " order=" + orderId
				+ (paid ? " paid" : " unpaid"));
		if (paid) {
			callback.onSuccess(orderId);
		} else {
			callback.onError(CANCELLED, "取消支付");
		}
	}
}
