package com.beldelin.platform.android.gamecenter.onemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** 1Mobile, from OneMobileSdk (BeldelinSdkMarket has no 1Mobile methods). */
@RunWith(GameTestRunner.class)
public class OneMobileSdkTest {
	private Activity game;
	/** Each login result: {code, message, entity}. */
	private final List<Object[]> logins = Collections.synchronizedList(new ArrayList<Object[]>());
	private final Beldelin.RegistListener loginListener = (code, message, entity) -> logins.add(new Object[] { code, message, entity });
	private final List<String> closes = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() {
		game = Game.start();
	}

	private void login() {
		OneMobileSdk.login(game, false, loginListener);
		Await.until(() -> !logins.isEmpty());
	}

	@Test
	public void loginGoesThroughThePlatformLoginThenPurchasePaysTheServersOrder() {
		// nanoTime gives each run a fresh 1Mobile account name.
		StandIn.signIn("onemobile", "om" + System.nanoTime(), "ompass");
		StandIn.setPaid("onemobile", true);
		login();
		assertEquals(0, logins.get(0)[0]);
		assertEquals(StandIn.account("onemobile")[0], ((BeldelinEntity) logins.get(0)[2]).getUname());
		assertEquals(logins.get(0)[2], Beldelin.BELDELIN_USER_ENTITY);
		// Login passes through a 1Mobile logout before the platform login.
		assertTrue(StandIn.saw("onemobile logout"));
		// The platform's User.login receives the 1Mobile password as userpass.
		assertTrue(PlatformServer.hits().stream().anyMatch(h -> h.contains(" User.login ") && h.contains("userpass=ompass")));

		OneMobileSdk.purchase(game, "Gem", 100, "cp-om", (code, message) -> closes.add(message));
		Await.until(() -> StandIn.saw("onemobile purchase "));
		String purchase = StandIn.events().stream().filter(e -> e.startsWith("onemobile purchase ")).findFirst().get();
		// The purchase event holds the client id, "___" and the server order, then the item name
		// and price.
		assertTrue(purchase, purchase.matches("onemobile purchase YOUR_ONEMOBILE_CLIENT_ID___onemobile\\d+ Gem 100"));
		// The third field is the combined order id, which goes back in the result's order_id
		// extra.
		String orderId = purchase.split(" ")[2];
		// the payment screen's answer, handed on as a 1Mobile build's activity does from its onActivityResult
		OneMobileSdk.onActivityResult(game, 1100, 400, new Intent().putExtra("order_id", orderId));
		// Result 400 closes the purchase with the order id in the message.
		assertEquals("商品购买成功，订单号: [" + orderId + "]", closes.get(0));
		// The part after "___" is the platform order, which keeps the partner's order id.
		assertEquals("cp-om", PlatformServer.order(orderId.substring(orderId.indexOf("___") + 3)).get("partnersorderid"));

		StandIn.setPaid("onemobile", false);
		OneMobileSdk.purchase(game, "Gem", 100, "cp-om2", (code, message) -> closes.add(message));
		Await.until(() -> StandIn.events().stream().filter(e -> e.startsWith("onemobile purchase ")).count() == 2);
		// A cancelled payment screen closes with "取消".
		OneMobileSdk.onActivityResult(game, 1100, Activity.RESULT_CANCELED, null);
		assertEquals("取消", closes.get(1));
	}

	@Test
	public void aCancelledLoginAndAnOrderTheServerRefuses() {
		login();
		// With no StandIn sign-in, login returns -103 and leaves no platform user.
		assertEquals(-103, logins.get(0)[0]);
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
		// Buying without a platform user closes with this message and a toast.
		OneMobileSdk.purchase(game, "Gem", 100, "cp-om3", (code, message) -> closes.add(message));
		Await.until(() -> !closes.isEmpty());
		assertEquals("請先登錄", closes.get(0));
		assertEquals("請先登錄", ShadowToast.getTextOfLatestToast());
		// Result code 210 closes with "充值失败".
		OneMobileSdk.onActivityResult(game, 1100, 210, null);
		assertEquals("充值失败", closes.get(1));
	}
}
