package com.beldelin.platform.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/**
 * A game run for the channel tests: the game launched, the stand-ins' log cleared, no platform
 * user, and the purchase's listener keeping what each purchase ends with.
 */
public abstract class ChannelRun {
	/**
	 * Set fresh before every test by launch(); each test starts from a newly launched game.
	 */
	protected Activity game;
	protected final List<String> logins = new ArrayList<String>();
	protected final List<String> closes = new ArrayList<String>();
	/** The server's order key of a vendor's payments, where it is not the vendor's name. */
	private static final Map<String, String> KEYS = Map.of("qihoo", "360", "keno", "sumsung");
	/** The keys whose payments carry the platform's notify URL. */
	private static final List<String> NOTIFIED = List.of("uc", "360", "appota", "lenovo", "baidu", "huawei",
			"appchina", "lexun", "nearme", "kkkwan", "sumsung");
	/**
	 * Each login result is recorded as "code message", plus the platform user name only when a
	 * user came back. For example "0 ok uc_123" on success, or "-101 msg" with no user.
	 */
	protected final Beldelin.RegistListener regist = (code, msg, user) -> logins
			.add(code + " " + msg + (user == null ? "" : " " + user.getUname()));

	@Before
	public void launch() {
		game = Game.start();
		// Every purchase in these tests closes through this listener, so closes holds what ended
		// each one, in order.
		Beldelin.prepareSingleChannelPurchase(game, "cp-1", (code, msg) -> closes.add(code + " " + msg));
	}

	/** A new numeric channel user id (Baidu's is a long). */
	protected static String newUid() {
		// The remainder keeps the id to at most nine digits, so it stays numeric for channels that
		// parse it. For example 12345678901234 gives 678901234.
		return String.valueOf(System.nanoTime() % 1000000000L);
	}

	/** Runs a login and returns its result: "code message [platform user name]". */
	protected String login(Runnable start) {
		// Cleared first so the awaited entry belongs to this run and not to an earlier login.
		logins.clear();
		start.run();
		Await.until(() -> !logins.isEmpty());
		// Only the first answer counts; any later ones from the same run are ignored.
		return logins.get(0);
	}

	/** With the channel's account the login gives its platform user; without, the bridge's refusal. */
	protected void logsIn(String vendor, String channel, Runnable start, String refused) {
		String uid = newUid();
		StandIn.signIn(vendor, uid, "t" + uid);
		assertEquals("0 ok " + channel + "_" + uid, login(start));
		// Removes the account signed in above, so the second run takes the refused path.
		StandIn.reset();
		assertEquals(refused, login(start));
	}

	/** Signs a platform user in, as an order needs one. */
	protected void platformUser() {
		Beldelin.BELDELIN_USER_ENTITY = Beldelin.login(game, "p" + System.nanoTime(), "pw");
	}

	/**
	 * Runs a purchase paid or not and returns what ends it first, then the latest toast. A paid
	 * purchase has handed the channel the server's order for it: under the channel's key, for the
	 * purchase's partner order id, and with the platform's notify URL where the channel takes one.
	 */
	protected String[] pay(String vendor, boolean paid, Runnable start) {
		StandIn.setPaid(vendor, paid);
		closes.clear();
		// Events up to this index belong to earlier runs; only the ones after it are searched for
		// this purchase's order.
		int mark = StandIn.events().size();
		start.run();
		Await.until(() -> !closes.isEmpty());
		// Lets toasts posted to the main looper appear before the latest one is read.
		ShadowLooper.idleMainLooper();
		if (paid) {
			String key = KEYS.getOrDefault(vendor, vendor);
			List<String> events = StandIn.events();
			// Undoes JSON "\/" escaping and URL encoding, so the order id and the notify URL match
			// whichever way the channel was sent them.
			String seen = URLDecoder.decode(String.join("\n", events.subList(mark, events.size())).replace("\\/", "/"),
					StandardCharsets.UTF_8);
			// The lookbehind keeps the key from matching inside a longer word. For example
			// "360123456" matches, "x360123456" does not.
			Matcher id = Pattern.compile("(?<![0-9A-Za-z])" + Pattern.quote(key) + "\\d{6}").matcher(seen);
			assertTrue(key + ": " + seen, id.find());
			Map<String, String> order = PlatformServer.order(id.group());
			assertEquals(key, order.get("channel"));
			assertEquals(Beldelin.PAY_PARTENERS_ORDER_ID, order.get("partnersorderid"));
			// The notify URL must appear exactly when the key is in NOTIFIED. The lookahead keeps
			// "uc" from matching a longer channel name.
			assertEquals(seen, NOTIFIED.contains(key),
					Pattern.compile("act=Pay\\.notify&channel=" + Pattern.quote(key) + "(?![0-9A-Za-z])").matcher(seen).find());
		}
		// The toast is the latest one shown, or null if none was.
		return new String[] { closes.get(0), ShadowToast.getTextOfLatestToast() };
	}

	/** Pays paid, then unpaid, for a platform user; each expected as "what ends it|its toast". */
	protected void paysAndCloses(String vendor, Runnable start, String paid, String unpaid) {
		platformUser();
		// split takes a regex, so the bar is escaped.
		assertArrayEquals(paid.split("\\|"), pay(vendor, true, start));
		assertArrayEquals(unpaid.split("\\|"), pay(vendor, false, start));
	}

	protected Object pref(String file, String key) {
		// Mode 0 is MODE_PRIVATE; a missing key yields null.
		SharedPreferences pref = game.getSharedPreferences(file, 0);
		return pref.getAll().get(key);
	}
}
