package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import standin.AnzhiActs;
import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;

/**
 * Anzhi's official login signs in with the platform account and binds it on Anzhi's
 * account server (https, 3DES with the app secret).
 */
@RunWith(GameTestRunner.class)
public class AnzhiOfficialLoginTest extends ChannelRun {

	/**
	 * Tests compare the count before and after a login rather than an absolute number.
	 */
	private long binds() {
		return PlatformServer.hits().stream().filter(h -> h.contains(" /web/api/sdk/1/user-create-bind ")).count();
	}

	@Test
	public void officialLoginBindsThePlatformAccount() {
		AnzhiActs.app("az-official", "az-official-secret");
		BeldelinSdkMarket.anzhiInit(game, "az-official", "az-official-secret", "game", true);
		String name = "official" + System.nanoTime();
		StandIn.signIn("anzhi-official", name, "pw");
		long before = binds();
		assertEquals("0 ok " + name, login(() -> BeldelinSdkMarket.anzhiLogin(game, false, regist)));
		assertEquals(name, Beldelin.BELDELIN_USER_ENTITY.getUname());
		assertEquals(before + 1, binds());
		assertTrue(StandIn.saw("anzhi official login sid=anzhi"));
	}

	@Test
	public void aRefusedBindOrPasswordLeavesTheLoginUnanswered() {
		String name = "official" + System.nanoTime();
		Beldelin.login(game, name, "pw");
		// an app key Anzhi does not know: its server cannot read the bind
		BeldelinSdkMarket.anzhiInit(game, "az-unknown", "other-secret", "game", true);
		StandIn.signIn("anzhi-official", name, "pw");
		long before = binds();
		BeldelinSdkMarket.anzhiLogin(game, false, regist);
		Await.until(() -> StandIn.saw("anzhi official login failed"));
		// The bind is still sent with the unknown key, and the failure follows Anzhi's reply, so
		// the count rises by one.
		assertEquals(before + 1, binds());
		// a wrong platform password: no bind is sent
		StandIn.reset();
		StandIn.signIn("anzhi-official", name, "wrong");
		BeldelinSdkMarket.anzhiLogin(game, false, regist);
		Await.until(() -> StandIn.saw("anzhi official login failed"));
		// With a wrong password the login fails before any bind, so the count stays the same.
		assertEquals(before + 1, binds());
		// Running the main looper lets any late login callback reach logins before the check.
		ShadowLooper.idleMainLooper();
		assertTrue(logins.isEmpty());
	}
}
