package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/**
 * A game run for the channel tests: the game launched, the stand-ins' log cleared, no platform
 * user, and the purchase's listener keeping what each purchase ends with.
 */
public abstract class ChannelRun {
	protected Activity game;
	protected final List<String> logins = new ArrayList<String>();
	protected final List<String> closes = new ArrayList<String>();
	protected final Beldelin.RegistListener regist = (code, msg, user) -> logins
			.add(code + " " + msg + (user == null ? "" : " " + user.getUname()));

	@Before
	public void launch() {
		StandIn.reset();
		Beldelin.logout(null);
		game = Game.launch().get();
		Beldelin.prepareSingleChannelPurchase(game, "cp-1", (code, msg) -> closes.add(code + " " + msg));
	}

	/** A new numeric channel user id (Baidu's is a long). */
	protected static String newUid() {
		return String.valueOf(System.nanoTime() % 1000000000L);
	}

	/** Runs a login and returns its result: "code message [platform user name]". */
	protected String login(Runnable start) {
		logins.clear();
		start.run();
		Await.until(() -> !logins.isEmpty());
		return logins.get(0);
	}

	/** With the channel's account the login gives its platform user; without, the bridge's refusal. */
	protected void logsIn(String vendor, String channel, Runnable start, String refused) {
		String uid = newUid();
		StandIn.signIn(vendor, uid, "t" + uid);
		assertEquals("0 ok " + channel + "_" + uid, login(start));
		StandIn.reset();
		assertEquals(refused, login(start));
	}

	/** Signs a platform user in, as an order needs one. */
	protected void platformUser() {
		Beldelin.BELDELIN_USER_ENTITY = Beldelin.login(game, "p" + System.nanoTime(), "pw");
	}

	/** Runs a purchase paid or not and returns what ends it first, then the latest toast. */
	protected String[] pay(String vendor, boolean paid, Runnable start) {
		StandIn.setPaid(vendor, paid);
		closes.clear();
		start.run();
		Await.until(() -> !closes.isEmpty());
		ShadowLooper.idleMainLooper();
		return new String[] { closes.get(0), ShadowToast.getTextOfLatestToast() };
	}

	protected Object pref(String file, String key) {
		SharedPreferences pref = game.getSharedPreferences(file, 0);
		return pref.getAll().get(key);
	}
}
