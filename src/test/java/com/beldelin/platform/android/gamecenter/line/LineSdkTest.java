package com.beldelin.platform.android.gamecenter.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinSdkMarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** LINE, from BeldelinSdkMarket's line* methods. */
@RunWith(GameTestRunner.class)
public class LineSdkTest {
	private Activity game;
	/** Each login result: {code, message}. */
	private final List<Object[]> logins = Collections.synchronizedList(new ArrayList<Object[]>());

	@Before
	public void start() {
		game = Game.start();
		// lineInit runs before every test, because login assumes it.
		BeldelinSdkMarket.lineInit(game);
	}

	@Test
	public void loginSignsInTheLineUserToThePlatformAndLogoutEndsIt() {
		StandIn.signIn("line", "Uline1", "ltoken1");
		BeldelinSdkMarket.lineLogin(game, false, (code, message, entity) -> logins.add(new Object[] { code, message }));
		Await.until(() -> !logins.isEmpty());
		assertEquals(0, logins.get(0)[0]);
		// The access token's mid holds the LINE user id.
		assertEquals("Uline1", LineSdk.getAccessToken().mid);
		// The platform request sends the channel id, the LINE uid and its token.
		assertTrue(PlatformServer.hits().stream().anyMatch(h -> h.contains("partner=line")
				&& h.contains("{\"appid\":\"YOUR_LINE_CHANNEL_ID\",\"uid\":\"Uline1\",\"token\":\"ltoken1\"}")));
		// The platform user name is the LINE id with a "line_" prefix.
		assertEquals("Uline1", Beldelin.BELDELIN_USER_ENTITY.getUname().replace("line_", ""));
		BeldelinSdkMarket.lineLogout();
		assertTrue(StandIn.saw("line logout"));
	}

	@Test
	public void aCancelledLoginReportsMinus100() {
		// With no StandIn sign-in, the LINE page cancels. The result is -100 with this message,
		// and no platform user is set.
		BeldelinSdkMarket.lineLogin(game, false, (code, message, entity) -> logins.add(new Object[] { code, message }));
		Await.until(() -> !logins.isEmpty());
		assertEquals(-100, logins.get(0)[0]);
		assertEquals("Login canceled by user", logins.get(0)[1]);
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
	}
}
