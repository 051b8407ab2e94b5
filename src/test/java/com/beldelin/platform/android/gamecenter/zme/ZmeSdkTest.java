package com.beldelin.platform.android.gamecenter.zme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.android.zing.api.ZME_ASyncGraphAPI;
import com.android.zing.api.ZME_Me;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;
import testsupport.Views;

/** ZingMe, from BeldelinSdkMarket's zingMe* methods and the cashier. */
@RunWith(GameTestRunner.class)
public class ZmeSdkTest {
	private Activity game;
	/** Each login result: {code, message}. */
	private final List<Object[]> logins = Collections.synchronizedList(new ArrayList<Object[]>());
	private final Beldelin.RegistListener loginListener = (code, message, entity) -> logins.add(new Object[] { code, message });
	private final List<String> closes = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() {
		game = Game.start();
		BeldelinSdkMarket.zingMeInit("app", "zid", "zsecret", false, true, true, 2);
	}

	private void login() {
		// Waits for exactly one more result, so a test can log in again after earlier results.
		int before = logins.size();
		BeldelinSdkMarket.zingMeLogin(game, false, loginListener);
		Await.until(() -> logins.size() == before + 1);
	}

	@Test
	public void loginAuthorizesThenLogsInWithTheUsersInfoAndLogoutEndsTheSession() {
		assertTrue(StandIn.saw("zingme config app zid PRODUCTION fullscreen false"));
		assertTrue(StandIn.saw("zingme language EN"));
		StandIn.signIn("zingme", "4242", "ztoken");
		login();
		assertEquals(0, logins.get(0)[0]);
		assertTrue(PlatformServer.hits().stream().anyMatch(h -> h.contains("partner=zingme") && h.contains("{\"access_token\":\"ztoken\"}")));
		// A second login reuses the session, so the sign-in page appears once in total.
		BeldelinSdkMarket.zingMeLogin(game, false, loginListener);
		Await.until(() -> logins.size() == 2);
		assertEquals(1, StandIn.events().stream().filter(e -> e.equals("zingme sign-in page")).count());

		ZmeSdk.getMeInfo(game, "id,username", false, loginListener);
		Await.until(() -> logins.size() == 3);
		assertEquals(0, logins.get(2)[0]);
		// The checkcode is the MD5 of the pref key, uid, app name, app id and secret. The secret
		// goes only into this hash, never into a request.
		String checkcode = BeldelinUtil.md5("beldelin.zme.auth.pref.key" + "4242" + "app" + "zid" + "zsecret");
		assertTrue(PlatformServer.hits().stream().anyMatch(h -> h.contains("{\"checkcode\":\"" + checkcode
				+ "\",\"appname\":\"app\",\"appid\":\"zid\",\"uid\":\"4242\"}")));
		assertTrue(PlatformServer.hits().stream().noneMatch(h -> h.contains("zsecret")));
		BeldelinSdkMarket.zingMeLogout(game);
		// Logout ends the ZingMe session.
		assertFalse(ZmeSdk.isSessionValid(game));
	}

	@Test
	public void theCashiersZingMePaysWithTheEncodedDataOfTheServersOrder() throws Exception {
		StandIn.signIn("zingme", "4243", "ztoken2");
		StandIn.setPaid("zingme", true);
		login();
		Beldelin.purchase(game, "cp-z", (code, message) -> closes.add(message));
		ShadowLooper.idleMainLooper();
		// The cashier dialog's WebView exposes "js2java". Its beldelinZingMe method is called by
		// reflection, the way the page's script calls it.
		Object js2java = shadowOf(Views.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class).get(0)).getJavascriptInterface("js2java");
		Method zingMe = js2java.getClass().getDeclaredMethod("beldelinZingMe", String.class, String.class, String.class,
				String.class, String.class, String.class);
		zingMe.setAccessible(true);
		zingMe.invoke(js2java, "zcapp", "i1", "Gem", "1", "100", "100");
		Await.until(() -> !closes.isEmpty());
		assertTrue(closes.get(0), closes.get(0).startsWith("Payment success with billNo=ZC"));
		String bill = StandIn.events().stream().filter(e -> e.startsWith("zingme bill zcapp ")).findFirst().get();
		// The bill carries Base64 of "order|json", where the json holds zingMeFlag "android_" plus
		// the product id, and the item ids.
		String encoded = new String(Base64.getDecoder().decode(bill.substring("zingme bill zcapp ".length())), StandardCharsets.UTF_8);
		assertTrue(encoded, encoded.matches("zingme\\d+\\|.*\"zingMeFlag\":\"android_YOUR_BELDELIN_PRODUCT_ID\",\"itemIDs\":\"i1\".*"));
		// The part before '|' is the platform order, which keeps the partner's order id.
		assertEquals("cp-z", PlatformServer.order(encoded.substring(0, encoded.indexOf('|'))).get("partnersorderid"));
	}

	@Test
	public void aCancelledSignInAnInvalidSessionAndUnpaidOrUnsignedBills() throws Exception {
		// With no StandIn sign-in, the page cancels and reports -100 with "[Login cancel]".
		login();
		assertEquals(-100, logins.get(0)[0]);
		assertEquals("[Login cancel]", logins.get(0)[1]);
		// getMeInfo without a session reports "[getInfo error]" and logs out of ZingMe.
		ZmeSdk.getMeInfo(game, "id", false, loginListener);
		Await.until(() -> logins.size() == 2);
		assertEquals("[getInfo error]", logins.get(1)[1]);
		assertTrue(StandIn.saw("zingme logout"));
		// the profile request failing with an IOException
		Field me = ZmeSdk.class.getDeclaredField("mAsyncMe");
		me.setAccessible(true);
		Object real = me.get(null);
		// mAsyncMe is static, so the replacement is restored in finally to keep later tests on the
		// real one.
		me.set(null, new ZME_Me(ZmeSdk.getZME_Base()) {
			@Override
			public void getInfo(Context context, String fields, ZME_ASyncGraphAPI.RequestListener listener) {
				listener.onIOException(new IOException("no network"));
			}
		});
		try {
			ZmeSdk.getMeInfo(game, "id", false, loginListener);
		} finally {
			me.set(null, real);
		}
		// The stub answers before getInfo returns, so no wait is needed. An IOException reports
		// -100.
		assertEquals(3, logins.size());
		assertEquals(-100, logins.get(2)[0]);

		// A platform user is set without a ZingMe session, so zingMePay closes with "not signed
		// in".
		Beldelin.BELDELIN_USER_ENTITY = Beldelin.login(game, "z" + System.nanoTime(), "pw");
		Beldelin.prepareSingleChannelPurchase(game, "cp-z2", (code, message) -> closes.add(message));
		BeldelinSdkMarket.zingMePay(game, "zcapp", "i1", "Gem", "1", "100", "100", "cp-z2");
		Await.until(() -> !closes.isEmpty());
		assertEquals("Error exception : not signed in", closes.get(0));

		StandIn.signIn("zingme", "4244", "ztoken3");
		login();
		// Signed in but not marked paid, so the bill is cancelled.
		BeldelinSdkMarket.zingMePay(game, "zcapp", "i1", "Gem", "1", "100", "100", "cp-z2");
		Await.until(() -> closes.size() == 2);
		assertEquals("User cancel payment", closes.get(1));
	}
}
