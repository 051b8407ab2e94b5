/** Stand-in for OPPO NearMe game centre SDK: its login signs in the run's "nearme" account (its token is the access token), Kebi payments are unpaid unless the run set "nearme" paid, sprite and game centre are recorded. */
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import standin.StandIn;

public final class GameCenterSDK {
	private static final GameCenterSDK instance = new GameCenterSDK();
	private static final int OK = 1001, CANCELLED = 1004;
	private String accessToken;

	private GameCenterSDK() {
	}

	public static void init(GameCenterSettings gameCenterSettings, Application application) {
		StandIn.record("nearme init app_key=" + gameCenterSettings.app_key + " debug=" + GameCenterSettings.isDebugModel
				+ " portrait=" + GameCenterSettings.isOritationPort + " rate=" + GameCenterSettings.rate);
	}

	/** The context the SDK shows its screens on. */
	public static void setmCurrentContext(Context context) {
		StandIn.record("nearme current context " + (context == null ? null : context.getClass().getName()));
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		signIn("login", callback);
	}

	public void doReLogin(ApiCallback callback, Activity activity) {
		signIn("relogin", callback);
	}

	private void signIn(String what, ApiCallback callback) {
		String[] account = StandIn.account("nearme");
		StandIn.record("nearme " + what + " account=" + (account == null ? null : account[0]));
		if (account == null) {
			accessToken = null;
			callback.onFailure("用户取消登录", CANCELLED);
		} else {
			accessToken = account[1];
			callback.onSuccess("{\"nickname\":\"nearme_" + account[0] + "\"}", OK);
		}
	}

	/** The access token of the account signed in last, or null. */
	public String doGetAccessToken() {
		return accessToken;
	}

	public void doRateKebiPayment(ApiCallback callback, RatePayInfo payInfo, Activity activity) {
		pay("rate payment order=" + payInfo.order + " attach=" + payInfo.attach + " rate=" + payInfo.rate
				+ " count=" + payInfo.defaultShowCount + " product=" + payInfo.productName + " notify="
				+ payInfo.callbackUrl, callback);
	}

	public void doNormalKebiPayment(ApiCallback callback, PayInfo payInfo, Activity activity) {
		pay("payment order=" + payInfo.order + " attach=" + payInfo.attach + " amount=" + payInfo.amount
				+ " product=" + payInfo.productName + " notify=" + payInfo.callbackUrl, callback);
	}

	private void pay(String what, ApiCallback callback) {
		boolean paid = StandIn.paid("nearme");
		StandIn.record("nearme " + what + (paid ? " paid" : " unpaid"));
		if (paid) {
			callback.onSuccess("支付成功", OK);
		} else {
			callback.onFailure("用户取消支付", CANCELLED);
		}
	}

	public void doShowSprite(Activity activity) {
		StandIn.record("nearme sprite shown on " + activity.getClass().getName());
	}

	public void doDismissSprite(Activity activity) {
		StandIn.record("nearme sprite dismissed on " + activity.getClass().getName());
	}

	public void doShowGameCenter(Activity activity) {
		StandIn.record("nearme game center on " + activity.getClass().getName());
	}
}
