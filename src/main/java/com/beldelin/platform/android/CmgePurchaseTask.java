/*
 * Carries what a CMGE purchase needs from the order listener to the UI thread and passes it
 * unchanged to CmgeSdk.purchase, including the combined order and game id as callback info and the
 * handler the listener was given.
 */
package com.beldelin.platform.android;

import android.os.Handler;

import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;

class CmgePurchaseTask implements Runnable {
	final CmgeOrderListener outer;
	private final int serverId;
	private final String serverName;
	private final int roleId;
	private final String roleName;
	private final int amount;
	private final String callbackInfo;
	private final Handler handler;
	
	CmgePurchaseTask(CmgeOrderListener outer, int serverId, String serverName, int roleId, String roleName,
			int amount, String callbackInfo, Handler handler) {
		this.outer = outer;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.amount = amount;
		this.callbackInfo = callbackInfo;
		this.handler = handler;
	}
	
	public void run() {
		CmgeSdk.purchase(serverId, serverName, roleId, roleName, amount, callbackInfo, handler);
	}
}
