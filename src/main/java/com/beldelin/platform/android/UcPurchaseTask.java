/*
 * Calls UCSdk.purchase for one order when run, passing the order id, the amount, a fixed "0", the
 * role id, name and grade as strings, and Beldelin's UC payment interface.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.uc.UCSdk;

class UcPurchaseTask implements Runnable {
	final UcOrderListener outer;
	private final Context context;
	private final String orderId;
	private final String amount;
	private final String roleId;
	private final String roleName;
	private final String roleGrade;
	
	UcPurchaseTask(UcOrderListener outer, Context context, String orderId, String amount, String roleId, String roleName, String roleGrade) {
		this.outer = outer;
		this.context = context;
		this.orderId = orderId;
		this.amount = amount;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleGrade = roleGrade;
	}
	
	public void run() {
		UCSdk.purchase(context, orderId, amount, "0", roleId, roleName, roleGrade, Beldelin.UC_PAYMENT_INTERFACE);
	}
}
