/** Stand-in for 2324 game SDK: its login signs in the run's "2324" account (user id as token, session as sid), its recharge is unpaid unless the run set "2324" paid. */
package com.jiubang.game2324;

import android.content.Context;

import standin.StandIn;

public final class Game2324Manager {
	private static final Game2324Manager instance = new Game2324Manager();
	private static final int SIGNED_IN = 1, CANCELLED = 0;
	private String user;

	private Game2324Manager() {
	}

	public static Game2324Manager getInstance() {
		return instance;
	}

	public void Init(Context context, int gameId, int cpId, InitCallBack initCallBack) {
		StandIn.record("2324 init gameId=" + gameId + " cpId=" + cpId);
	}

	public void Login(Context context, LoginCallBack callBack) {
		String[] account = StandIn.account("2324");
		StandIn.record("2324 login account=" + (account == null ? null : account[0]));
		if (account == null) {
			callBack.callback(CANCELLED, null, null);
		} else {
			user = account[0];
			callBack.callback(SIGNED_IN, account[0], account[1]);
		}
	}

	public void Recharge(Context context, float price, RechargeCallBack callBack, String orderId) {
		boolean paid = StandIn.paid("2324");
		StandIn.record("2324 recharge price=" + price + " order=" + orderId + " user=" + user + (paid ? " paid" : " unpaid"));
		callBack.callback(paid ? orderId : "");
	}

	public void ClearUserInfo() {
		StandIn.record("2324 logout user=" + user);
		user = null;
	}
}
