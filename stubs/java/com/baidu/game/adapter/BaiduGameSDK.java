/** Stand-in for Baidu game adapter SDK: its login view signs in the run's "baidugame" account, its pay view is unpaid unless the run set "baidugame" paid, its identity view is recorded and closes unverified. */
package com.baidu.game.adapter;

import android.content.Context;

import standin.StandIn;

public final class BaiduGameSDK {
	private static final int DONE = 1, CANCEL = 0;
	private static BaiduGameSDK instance;

	private BaiduGameSDK() {
	}

	public static synchronized BaiduGameSDK getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduGameSDK();
		}
		return instance;
	}

	public void initSDK(Context context, String apiKey, String appId, int orientation) {
		StandIn.record("baidugame init apikey=" + apiKey + " appid=" + appId + " orientation=" + orientation);
	}

	public void showLoginView(Context context, BdGameCallbackListener<UserInfo> listener) {
		String[] account = StandIn.account("baidugame");
		StandIn.record("baidugame login view account=" + (account == null ? null : account[0]));
		if (account == null) {
			listener.callback(CANCEL, null);
		} else {
			listener.callback(DONE, new UserInfo(account[0], account[1]));
		}
	}

	public void showPayView(Context context, PaymentInfo payInfo, BdGameCallbackListener<OrderInfo> listener) {
		boolean paid = StandIn.paid("baidugame");
		StandIn.record("baidugame pay view amount=" + payInfo.amount + " server=" + payInfo.serverId + " "
				+ payInfo.serverName + " custom=" + payInfo.customInfo + (paid ? " paid" : " unpaid"));
		if (paid) {
			listener.callback(DONE, new OrderInfo());
		} else {
			listener.callback(CANCEL, null);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void showIdentifyView(Context context, BdGameCallbackListener listener) {
		StandIn.record("baidugame identify view");
		if (listener != null) {
			listener.callback(CANCEL, null);
		}
	}
}
