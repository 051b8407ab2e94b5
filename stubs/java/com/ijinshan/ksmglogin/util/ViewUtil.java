/** Stand-in for Kingsoft (Jinshan) login SDK: its login view signs in the run's "jinshan" account or is cancelled, its pay view finishes only when the run set "jinshan" paid. */
package com.ijinshan.ksmglogin.util;

import android.content.Context;

import com.ijinshan.ksmglogin.inteface.IKSLoginResultObserver;
import com.ijinshan.ksmglogin.inteface.IKSPayResultObserver;

import standin.StandIn;

public final class ViewUtil {
	private static IKSLoginResultObserver loginObserver;
	private static IKSPayResultObserver payObserver;

	private ViewUtil() {
	}

	public static void initialize(Context context, String supplierId, String supplierKey) {
		StandIn.record("jinshan init supplier=" + supplierId);
	}

	public static void registerLoginResult(IKSLoginResultObserver observer) {
		loginObserver = observer;
	}

	public static void login() {
		String[] account = StandIn.account("jinshan");
		StandIn.record("jinshan login account=" + (account == null ? null : account[0]));
		if (loginObserver == null) {
			return;
		}
		if (account == null) {
			loginObserver.onCancel();
		} else {
			loginObserver.loginResult(true, account[0], account[1], account[0]);
		}
	}

	public static void registerPayResult(IKSPayResultObserver observer) {
		payObserver = observer;
	}

	public static void pay(String orderId, String price, String gid, String sid, String sname) {
		boolean paid = StandIn.paid("jinshan");
		StandIn.record("jinshan pay order=" + orderId + " price=" + price + " gid=" + gid + " server=" + sid + " "
				+ sname + (paid ? " paid" : " unpaid"));
		if (payObserver != null) {
			payObserver.payResult(paid);
		}
	}
}
