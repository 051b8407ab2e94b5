package com.beldelin.platform.android.gamecenter.appota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** Appota v2: the game SDK's broadcasts reach LoginReceiver, which logs in to the platform. */
@RunWith(GameTestRunner.class)
public class AppotaSdkTest {
	/**
	 * Login results are appended from SDK callbacks and read while Await polls, so both lists are
	 * synchronized.
	 */
	private Activity game;
	private final List<BeldelinEntity> logins = Collections.synchronizedList(new ArrayList<BeldelinEntity>());
	private final List<String> closes = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() {
		game = Game.start();
		// The listener stores only the entity, so every assertion below goes through getRetCode
		// and getUserId.
		BeldelinSdkMarket.appota2Init(game, "key", "sandbox", false, (code, message, entity) -> logins.add(entity));
		// Idling after the logout lets it run before StandIn.reset, so its event is not counted as
		// one of this test's events.
		BeldelinSdkMarket.appota2Logout();
		ShadowLooper.idleMainLooper();
		StandIn.reset();
		// Clears any platform user left by an earlier test.
		Beldelin.logout(null);
		// Purchase close messages land in closes.
		Beldelin.prepareSingleChannelPurchase(game, "", (code, message) -> closes.add(message));
	}

	@Test
	public void initLoginSwitchPayUserInfoLogoutAndFinish() {
		StandIn.signIn("appota", "v2user", "v2token");
		StandIn.setPaid("appota", true);
		BeldelinSdkMarket.appota2Login(game);
		Await.until(() -> logins.size() == 1);
		assertEquals(0, logins.get(0).getRetCode());
		assertTrue(StandIn.saw("appota2 login v2user"));
		assertTrue(PlatformServer.hits().stream().anyMatch(h -> h.contains("partner=appota") && h.contains("{\"token\":\"v2token\"}")));
		// A second login while signed in goes through the switch-account flow and must keep the
		// same platform user.
		BeldelinSdkMarket.appota2Login(game);
		Await.until(() -> logins.size() == 2);
		assertTrue(StandIn.saw("appota2 switch account v2user"));
		assertEquals(logins.get(0).getUserId(), logins.get(1).getUserId());

		BeldelinSdkMarket.appota2Pay(game, "cp-v2");
		Await.until(() -> !closes.isEmpty());
		assertEquals("appota onPaymentCompleted", closes.get(0));
		String payment = StandIn.events().stream().filter(e -> e.startsWith("appota2 payment ")).findFirst().get();
		// The payment carries the server's order, "appota" plus digits, joined to the product id
		// by "___".
		assertTrue(payment, payment.matches("appota2 payment appota\\d+___YOUR_BELDELIN_PRODUCT_ID"));

		BeldelinSdkMarket.appota2ShowUserInfo();
		BeldelinSdkMarket.appota2Logout();
		BeldelinSdkMarket.appota2Finish();
		// User info, logout and finish are posted to the main looper, so they run only when it is
		// idled.
		ShadowLooper.idleMainLooper();
		assertTrue(StandIn.saw("appota2 user info"));
		assertTrue(StandIn.saw("appota2 logout"));
		assertTrue(StandIn.saw("appota2 finish"));
	}

	@Test
	public void aClosedSignInAnUnpaidPaymentAndARefusedOrderEndWithoutAPlatformResult() {
		// With no StandIn sign-in, the SDK's page cancels and no login result arrives.
		BeldelinSdkMarket.appota2Login(game);
		ShadowLooper.idleMainLooper();
		assertTrue(StandIn.saw("appota2 sign-in cancelled"));
		assertTrue(logins.isEmpty());

		BeldelinSdkMarket.appota2Pay(game, "cp-v2");
		Await.until(() -> !closes.isEmpty());
		// Paying before login closes the purchase with this message and also shows it as a toast.
		assertEquals("請先登錄", closes.get(0));
		assertEquals("請先登錄", ShadowToast.getTextOfLatestToast());

		StandIn.signIn("appota", "v2user", "v2token");
		BeldelinSdkMarket.appota2Login(game);
		Await.until(() -> logins.size() == 1);
		BeldelinSdkMarket.appota2Pay(game, "cp-v2");
		// Not marked paid, so the payment is cancelled. Closes stays at one because the cancelled
		// payment neither closes the purchase nor reaches the platform.
		Await.until(() -> StandIn.saw("appota2 payment cancelled appota"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, closes.size());
		assertFalse(StandIn.saw("appota2 payment appota"));
	}
}
