package com.beldelin.platform.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformServer;
import standin.StandIn;
import testsupport.Game;
import testsupport.Views;

/**
 * A store purchase's run in the launched game: a new player signed in on server s1, with the partner order id
 * "cp-" + account; the purchase's closes are collected.
 */
public final class StoreRun {
	public final Activity host;
	public final List<String> closes = new ArrayList<String>();

	public StoreRun(String account) {
		StandIn.reset();
		// Stops any retry timer left by an earlier run, so its resends do not hit the server
		// during this one.
		BeldelinTimer.cancel();
		host = Game.launch().get(); // its onCreate calls Beldelin.init(this, "tw", ...)
		Beldelin.initServer("s1");
		// a new player each run, so that the server's hits of one run are told from another's
		Beldelin.BELDELIN_USER_ENTITY = Beldelin.login(host, account + System.nanoTime(), "pw");
		Beldelin.prepareSingleChannelPurchase(host, "cp-" + account, (code, msg) -> closes.add(msg));
	}

	/** The store's service answers its bind intent with the stand-in's binder. */
	public static void bind(Intent intent, IBinder binder) {
		Application app = RuntimeEnvironment.getApplication();
		// The service's component is made from the intent's package and action.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(intent.getPackage(), intent.getAction()), binder);
	}

	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The WebView of the latest BeldeLinDialog shown (the cashier or a store's page). */
	public static WebView pageView() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searched from the latest, so a cashier still open under a store page is skipped.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof BeldeLinDialog) {
				return Views.all(shown.get(i).getWindow().getDecorView(), WebView.class).get(0);
			}
		}
		// Null when no BeldeLinDialog has been shown.
		return null;
	}


	/** The message of the latest alert dialog, or null. */
	public static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A null message becomes the string "null".
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** This player's hits of an act on the server, e.g. "Pay.verify", for a channel. */
	public List<String> hits(String act, String channel) {
		String uid = Beldelin.BELDELIN_USER_ENTITY.getUserId();
		List<String> found = new ArrayList<String>();
		for (String hit : PlatformServer.hits()) {
			// The channel and uid are bounded by brackets, commas or spaces, so "s1" does not
			// match "s10", and other players' hits are excluded.
			if (hit.contains(" " + act + " ") && hit.matches(".*[{ ]channel=" + channel + "[,}].*")
					&& hit.matches(".*[{ ]uid=" + uid + "[,}].*")) {
				found.add(hit);
			}
		}
		return found;
	}
}
