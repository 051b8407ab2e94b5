package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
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

/** The facade's 31 channel payments when the server gives no order: each order listener closes the purchase. */
@RunWith(GameTestRunner.class)
public class BeldelinSdkMarketPaymentTest {
	private static final String NO_ORDER = "生成订单失败，请稍后再试";
	private Activity activity;
	/**
	 * Written by the purchase dialog listener while Await.until reads it, possibly from different
	 * threads, so it is a CopyOnWriteArrayList.
	 */
	private final List<String> closes = new CopyOnWriteArrayList<String>();
	/**
	 * Order matters: entries 8 to 11 must stay the four Appota payments, since
	 * everyPaymentEndsWith expects the Appota text there.
	 */
	private final List<Runnable> payments = new ArrayList<Runnable>();

	@Before
	public void start() throws Exception {
		activity = Game.start();
		final Activity a = activity;
		// Every init and login runs before any payment is queued, so each payment starts from a
		// set-up channel.
		BeldelinSdkMarket.downJoyLogin(a, "m1", "g1", "1", "dkey", false, (c, m, e) -> { });
		BeldelinSdkMarket.cmgeInit(a);
		BeldelinSdkMarket.xiaomiInit(a.getApplication(), "1001", "xkey");
		BeldelinSdkMarket.lenovoInit(a, "realm", "lapp", "lkey", true);
		BeldelinSdkMarket.baiduInit(a, true, "bapp", "bkey");
		BeldelinSdkMarket.appChinaInit(a, true, "capp", "ckey");
		BeldelinSdkMarket.appota2Init(a, "k", "sk", false, (c, m, e) -> { });
		BeldelinSdkMarket.zingMeInit("Shushan", "zapp", "zsecret", false, false, false, 0);
		signIn("kkkwan", l -> BeldelinSdkMarket.kkkwanLogin(a, "7", "client9", false, l));
		signIn("qihoo", l -> BeldelinSdkMarket.qihooLogin(a, true, false, false, l));
		// Every payment's close lands here, and its message is what the assertions compare.
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = (code, msg) -> closes.add(msg);
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(1024);
		// A real 1024-bit RSA private key, Base64 without line breaks, so the Huawei payment can
		// sign its order and go on to ask for one.
		final String huaweiKey = Base64.encodeToString(rsa.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
		// cmgePurchase takes a Handler, and this one posts to the main looper that the test idles.
		final Handler handler = new Handler(Looper.getMainLooper());

		payments.add(() -> BeldelinSdkMarket.downJoyPurchase(a, "6", "gems", "cp0"));
		payments.add(() -> BeldelinSdkMarket.uCpurchase(a, "6", "r1", "hero", "10", "cp1"));
		payments.add(() -> BeldelinSdkMarket.xiaoMiPurchase(a, 60, new Bundle(), "cp2"));
		payments.add(() -> BeldelinSdkMarket.xiaoMiCardPurchase(a, "cp3"));
		payments.add(() -> BeldelinSdkMarket.nD91Purchase(a, "cp4"));
		payments.add(() -> BeldelinSdkMarket.nD91Purchase(a, 60, "gems", "cp5"));
		payments.add(() -> BeldelinSdkMarket.nD91PayAsyn(a, 6.0, "gems", "desc", "cp6"));
		payments.add(() -> BeldelinSdkMarket.qihooPruchase(a, 600, "gems", "Shushan", "10", true, "cp7"));
		payments.add(() -> BeldelinSdkMarket.AppotaSmsPurchase(a, "cp8", null));
		payments.add(() -> BeldelinSdkMarket.AppotaCardPurchase(a, "cp9", null));
		payments.add(() -> BeldelinSdkMarket.AppotaBankPurchase(a, "cp10", null));
		payments.add(() -> BeldelinSdkMarket.AppotaPaypalPurchase(a, "cp11", null));
		payments.add(() -> BeldelinSdkMarket.cmgePurchase(a, "77", 1, "s1", 5, "hero", 60, "cp12", handler));
		payments.add(() -> BeldelinSdkMarket.dkPurchase(a, "9", 10, "gems", 60, "cp13"));
		payments.add(() -> BeldelinSdkMarket.lenovoPurchase(a, "w1", 60, "cp14"));
		payments.add(() -> BeldelinSdkMarket.baiduPay(a, 60, "cp15"));
		payments.add(() -> BeldelinSdkMarket.wdjPay(a, "Shushan", "gems", 60, "cp16"));
		payments.add(() -> BeldelinSdkMarket.huaWeiPurchase(a, "name", "uid1", "app1", huaweiKey, "6.00", "gems", "desc",
				false, "cp17"));
		payments.add(() -> BeldelinSdkMarket.appChinaPay(a, 3, 60, "cp18"));
		payments.add(() -> BeldelinSdkMarket.lexunPay(a, "cp19"));
		payments.add(() -> BeldelinSdkMarket.anzhiPay(a, "ak", "as", 6f, "gems", "cp20"));
		payments.add(() -> BeldelinSdkMarket.anzhiPay(a, 6f, "gems", "cp21"));
		payments.add(() -> BeldelinSdkMarket.baiduGamePay(a, 60, "s1", "one", "cp22"));
		payments.add(() -> BeldelinSdkMarket.game2324Pay(a, 6f, "cp23"));
		payments.add(() -> BeldelinSdkMarket.nearmePay(a, 60, "desc", "gems", "cp24"));
		payments.add(() -> BeldelinSdkMarket.kenoPay(a, "g1", "shop", "6", "ch", false, "cp25"));
		payments.add(() -> BeldelinSdkMarket.kkkwanPay(a, "12", "area", 6f, "cp26"));
		payments.add(() -> BeldelinSdkMarket.sogouPay(a, 60, false, "gold", "gems", 10, "cp27"));
		payments.add(() -> BeldelinSdkMarket.jinshanPay(a, 60, "g1", "s1", "one", "cp28"));
		payments.add(() -> BeldelinSdkMarket.appota2Pay(a, "cp29"));
		payments.add(() -> BeldelinSdkMarket.zingMePay(a, "zc1", "i1", "gem", "1", "60", "60", "cp30"));
	}

	private interface Login {
		void run(Beldelin.RegistListener listener);
	}

	/** Signs in through the channel's own login, with an account the run gives it. */
	private static void signIn(String vendor, Login login) {
		StandIn.signIn(vendor, vendor + "-user", vendor + "-token");
		// Starts at 1 so the wait ends only once the listener reports code 0. An array lets the
		// lambda write to it.
		final int[] code = { 1 };
		login.run((c, m, e) -> code[0] = c);
		Await.until(() -> code[0] == 0);
	}

	/** Has the server answer every Order.create with the given reply while the body runs. */
	private static void withOrderReply(String reply, Runnable body) throws Exception {
		// act returns the action it replaced. The finally block puts it back so later tests see
		// the usual Order.create.
		PlatformServer.Act create = PlatformServer.act("Order.create", params -> reply);
		try {
			body.run();
		} finally {
			PlatformServer.act("Order.create", create);
		}
	}

	private void everyPaymentEndsWith(String message, String appotaMessage) {
		// Guards the index ranges below: 31 payments, with Appota at 8 to 11.
		assertEquals(31, payments.size());
		for (int i = 0; i < payments.size(); i++) {
			// Cleared first so that closes.get(0) is this payment's own close.
			closes.clear();
			payments.get(i).run();
			// The Appota in-app listeners (sms, card, bank, paypal) have their own text for it.
			String expected = i >= 8 && i <= 11 ? appotaMessage : message;
			Await.until(() -> !closes.isEmpty());
			// Runs pending main-looper work so the toast is shown before its text is read.
			ShadowLooper.idleMainLooper();
			assertEquals("payment " + i, expected, closes.get(0));
			assertEquals("payment " + i, expected, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anOrderTheServerRefusesShowsItsMessageAndClosesThePurchase() throws Exception {
		// Code 7 with a message: every listener, Appota's included, shows the server's own text.
		withOrderReply(PlatformServer.reply(7, "商品已下架", null), () -> everyPaymentEndsWith("商品已下架", "商品已下架"));
		// A refused order never reaches the UC SDK.
		assertFalse(StandIn.saw("uc pay"));
	}

	@Test
	public void aReplyWithoutAnOrderIdClosesThePurchase() throws Exception {
		// Code 0 but no order id: the channels show NO_ORDER, while Appota shows its own English
		// text.
		withOrderReply(PlatformServer.reply(0, "ok", new JSONObject().put("note", "none")),
				() -> everyPaymentEndsWith(NO_ORDER, "Network error.Please try again"));
		// Without an order id, the DownJoy payment dialog is never opened.
		assertFalse(StandIn.saw("downjoy payment dialog"));
	}
}
