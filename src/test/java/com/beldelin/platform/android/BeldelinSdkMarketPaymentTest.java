package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.lexun.LexunDialog;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiCardPayActivity;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** Issue 8: the facade's channel payments, each through its order listener. */
@RunWith(GameTestRunner.class)
public class BeldelinSdkMarketPaymentTest {
	private static final String NO_ORDER = "生成订单失败，请稍后再试";
	private Activity activity;
	private final List<String> closes = new CopyOnWriteArrayList<String>();
	private final List<Payment> payments = new ArrayList<Payment>();

	/** What a channel received for a payment started after event number mark, or null while nothing yet. */
	private interface Seen {
		String text(int mark);
	}

	private static final class Payment {
		final String key, notify, close;
		final Runnable call;
		final Seen seen;

		Payment(String key, Runnable call, Seen seen, String notify, String close) {
			this.key = key;
			this.call = call;
			this.seen = seen;
			this.notify = notify;
			this.close = close;
		}
	}

	@Before
	public void start() throws Exception {
		StandIn.reset();
		Beldelin.logout(null);
		activity = Game.launch().get();
		Beldelin.PAY_ORDER_EXT = "";
		final Activity a = activity;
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
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = (code, msg) -> closes.add(msg);
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(1024);
		final String huaweiKey = Base64.encodeToString(rsa.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
		final Handler handler = new Handler(Looper.getMainLooper());

		add("downjoy", () -> BeldelinSdkMarket.downJoyPurchase(a, "6", "gems", "cp0"),
				event("downjoy payment dialog 6.0 gems "), null, "downjoy onPaymentError");
		add("uc", () -> BeldelinSdkMarket.uCpurchase(a, "6", "r1", "hero", "10", "cp1"), event("uc pay "),
				Beldelin.UC_PAYMENT_INTERFACE, "uc onPaymentCompleted");
		add("xiaomi", () -> BeldelinSdkMarket.xiaoMiPurchase(a, 60, new Bundle(), "cp2"), event("xiaomi pay "), null,
				"xiaomi onPaymentCompleted");
		add("xiaomi", () -> BeldelinSdkMarket.xiaoMiCardPurchase(a, "cp3"), started(XiaomiCardPayActivity.class), null,
				null);
		add("91", () -> BeldelinSdkMarket.nD91Purchase(a, "cp4"), event("91 pay for coin "), null, null);
		add("91", () -> BeldelinSdkMarket.nD91Purchase(a, 60, "gems", "cp5"), event("91 pay for coin "), null, null);
		add("91", () -> BeldelinSdkMarket.nD91PayAsyn(a, 6.0, "gems", "desc", "cp6"), event("91 pay serial="), null,
				"91 onPaymentCompleted");
		add("360", () -> BeldelinSdkMarket.qihooPruchase(a, 600, "gems", "Shushan", "10", true, "cp7"),
				event("qihoo screen 2 "), Beldelin.QIHOO_360_PAYMENT_INTERFACE, "qihoo onPaymentCompleted");
		add("appota", () -> BeldelinSdkMarket.AppotaSmsPurchase(a, "cp8", null), event("appota sms inapp "),
				Beldelin.APPOTA_PAYMENT_INTERFACE, null);
		add("appota", () -> BeldelinSdkMarket.AppotaCardPurchase(a, "cp9", null), started(AppotaActivity.class),
				Beldelin.APPOTA_PAYMENT_INTERFACE, null);
		add("appota", () -> BeldelinSdkMarket.AppotaBankPurchase(a, "cp10", null), started(AppotaActivity.class),
				Beldelin.APPOTA_PAYMENT_INTERFACE, null);
		add("appota", () -> BeldelinSdkMarket.AppotaPaypalPurchase(a, "cp11", null), started(AppotaActivity.class),
				Beldelin.APPOTA_PAYMENT_INTERFACE, null);
		add("cmge", () -> BeldelinSdkMarket.cmgePurchase(a, "77", 1, "s1", 5, "hero", 60, "cp12", handler),
				event("cmge payment view 1 s1 5 hero 60 "), null, null);
		add("duoku", () -> BeldelinSdkMarket.dkPurchase(a, "9", 10, "gems", 60, "cp13"), event("duoku screen 2001 "),
				null, "duoku purchase finish");
		add("lenovo", () -> BeldelinSdkMarket.lenovoPurchase(a, "w1", 60, "cp14"), event("lenovo pay "),
				Beldelin.LENOVO_PAYMENT_INTERFACE, "lenovo onPaymentCompleted");
		add("baidu", () -> BeldelinSdkMarket.baiduPay(a, 60, "cp15"), event("baidu pay "),
				Beldelin.BAIDU_PAYMENT_INTERFACE, "baidu onPaymentCompleted");
		add("wdj", () -> BeldelinSdkMarket.wdjPay(a, "Shushan", "gems", 60, "cp16"), event("wdj pay "), null,
				"wdj onPaymentFailure");
		add("huawei", () -> BeldelinSdkMarket.huaWeiPurchase(a, "name", "uid1", "app1", huaweiKey, "6.00", "gems",
				"desc", false, "cp17"), event("huawei pay "), Beldelin.HUAWEI_PAYMENT_INTERFACE,
				"huawei onPaymentCompleted");
		add("appchina", () -> BeldelinSdkMarket.appChinaPay(a, 3, 60, "cp18"), event("appchina pay "),
				Beldelin.APPCHINA_PAYMENT_INTERFACE, "AppChina onPaymentCompleted");
		add("lexun", () -> BeldelinSdkMarket.lexunPay(a, "cp19"), lexunPage(), null, null);
		add("anzhi", () -> BeldelinSdkMarket.anzhiPay(a, "ak", "as", 6f, "gems", "cp20"), event("anzhi pay "), null,
				"用户取消支付");
		add("anzhi", () -> BeldelinSdkMarket.anzhiPay(a, 6f, "gems", "cp21"), event("anzhi pay "), null,
				"anzhi onPaymentCompleted");
		add("baidugame", () -> BeldelinSdkMarket.baiduGamePay(a, 60, "s1", "one", "cp22"),
				event("baidugame pay view amount=60 server=s1 one "), null, "baiduGame onPaymentCompleted");
		add("2324", () -> BeldelinSdkMarket.game2324Pay(a, 6f, "cp23"), event("2324 recharge price=6.0 "), null,
				"game2324 onPaymentCompleted");
		add("nearme", () -> BeldelinSdkMarket.nearmePay(a, 60, "desc", "gems", "cp24"), event("nearme payment "),
				Beldelin.NEARME_PAYMENT_INTERFACE, "anzhi onPaymentFailure");
		add("sumsung", () -> BeldelinSdkMarket.kenoPay(a, "g1", "shop", "6", "ch", false, "cp25"),
				event("keno pay game=g1 user=" + Beldelin.BELDELIN_USER_ENTITY.getUserId() + " merchant=shop "),
				Beldelin.SUMSUNG_PAYMENT_INTERFACE, null);
		add("kkkwan", () -> BeldelinSdkMarket.kkkwanPay(a, "12", "area", 6f, "cp26"), event("kkkwan pay fromid=7 "),
				Beldelin.KKKWAN_PAYMENT_INTERFACE, null);
		add("sogou", () -> BeldelinSdkMarket.sogouPay(a, 60, false, "gold", "gems", 10, "cp27"), event("sogou pay "),
				null, "sogou onpayFail");
		add("jinshan", () -> BeldelinSdkMarket.jinshanPay(a, 60, "g1", "s1", "one", "cp28"), event("jinshan pay "),
				null, "jinshan onPaymentCompleted");
		add("appota", () -> BeldelinSdkMarket.appota2Pay(a, "cp29"), event("appota2 payment cancelled "), null, null);
		add("zingme", () -> BeldelinSdkMarket.zingMePay(a, "zc1", "i1", "gem", "1", "60", "60", "cp30"),
				zingBill("zingme bill zc1 "), null, "Error exception : not signed in");
	}

	private void add(String key, Runnable call, Seen seen, String notify, String close) {
		payments.add(new Payment(key, call, seen, notify, close));
	}

	private interface Login {
		void run(Beldelin.RegistListener listener);
	}

	/** Signs in through the channel's own login, with an account the run gives it. */
	private static void signIn(String vendor, Login login) {
		StandIn.signIn(vendor, vendor + "-user", vendor + "-token");
		final int[] code = { 1 };
		login.run((c, m, e) -> code[0] = c);
		Await.until(() -> code[0] == 0);
	}

	private static Seen event(final String prefix) {
		return mark -> {
			List<String> events = StandIn.events();
			for (int i = events.size() - 1; i >= mark; i--) {
				if (events.get(i).startsWith(prefix)) {
					return events.get(i);
				}
			}
			return null;
		};
	}

	private static Seen zingBill(final String prefix) {
		final Seen bill = event(prefix);
		return mark -> {
			String text = bill.text(mark);
			return text == null ? null : text + " "
					+ new String(Base64.decode(text.substring(prefix.length()), Base64.DEFAULT), StandardCharsets.UTF_8);
		};
	}

	private Seen started(final Class<?> type) {
		return mark -> {
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
				if (i.getComponent().getClassName().equals(type.getName())) {
					return i.getExtras().toString();
				}
			}
			return null;
		};
	}

	private static Seen lexunPage() {
		return mark -> {
			if (!(ShadowDialog.getLatestDialog() instanceof LexunDialog)) {
				return null;
			}
			return shadowOf(views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class).get(0))
					.getLastLoadedUrl();
		};
	}

	private static <T> List<T> views(android.view.View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((android.view.ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Runs the payment and checks the channel got the server's order for the key; returns what it got. */
	private String pay(Payment p, Runnable call, String partnersOrderId) {
		int mark = StandIn.events().size();
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		call.run();
		final String[] got = new String[1];
		Await.until(() -> (got[0] = p.seen.text(mark)) != null);
		Matcher id = Pattern.compile("(?<![0-9A-Za-z])" + Pattern.quote(p.key) + "\\d{6}").matcher(got[0]);
		assertTrue(p.key + ": " + got[0], id.find());
		Map<String, String> order = PlatformServer.order(id.group());
		assertEquals(p.key, order.get("channel"));
		assertEquals(partnersOrderId, order.get("partnersorderid"));
		if (p.notify != null) {
			String plain = URLDecoder.decode(got[0].replace("\\/", "/"), StandardCharsets.UTF_8);
			assertTrue(got[0], plain.contains(p.notify));
		}
		return got[0];
	}

	@Test
	public void eachPaymentHandsTheServersOrderToItsChannelAndEndsAsTheChannelSays() throws Exception {
		for (int i = 0; i < payments.size(); i++) {
			final Payment p = payments.get(i);
			closes.clear();
			pay(p, p.call, "cp" + i);
			if (p.close != null) {
				Await.until(() -> closes.contains(p.close));
			}
		}
		assertEquals(31, payments.size());
		assertEquals("kkk_" + Beldelin.BELDELIN_USER_ENTITY.getUserId(),
				activity.getSharedPreferences("beldelin.kkkwan.auth.pref.key", 0).getString("access_token", ""));
	}

	/** Has the server answer every Order.create with the given reply while the body runs. */
	private static void withOrderReply(String reply, Runnable body) throws Exception {
		PlatformServer.Act create = PlatformServer.act("Order.create", params -> reply);
		try {
			body.run();
		} finally {
			PlatformServer.act("Order.create", create);
		}
	}

	private void everyPaymentEndsWith(String message, String appotaMessage) {
		for (int i = 0; i < payments.size(); i++) {
			Payment p = payments.get(i);
			closes.clear();
			p.call.run();
			// The Appota in-app listeners (sms, card, bank, paypal) have their own text for it.
			String expected = i >= 8 && i <= 11 ? appotaMessage : message;
			Await.until(() -> !closes.isEmpty());
			ShadowLooper.idleMainLooper();
			assertEquals(p.key, expected, closes.get(0));
			assertEquals(p.key, expected, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anOrderTheServerRefusesShowsItsMessageAndClosesThePurchase() throws Exception {
		withOrderReply(PlatformServer.reply(7, "商品已下架", null), () -> everyPaymentEndsWith("商品已下架", "商品已下架"));
		assertFalse(StandIn.saw("uc pay"));
	}

	@Test
	public void aReplyWithoutAnOrderIdClosesThePurchase() throws Exception {
		withOrderReply(PlatformServer.reply(0, "ok", new JSONObject().put("note", "none")),
				() -> everyPaymentEndsWith(NO_ORDER, "Network error.Please try again"));
		assertFalse(StandIn.saw("downjoy payment dialog"));
	}

	/** Calls the cashier page's JavaScript interface as the page would. */
	private static void invoke(Method method, Object js2java, Object... args) {
		try {
			method.invoke(js2java, args);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theCashiersAppotaAndZingMeMethodsPayTheCashiersOrder() throws Exception {
		Beldelin.purchase(activity, "CASHIER-1", (code, msg) -> closes.add(msg));
		ShadowLooper.idleMainLooper();
		BeldeLinDialog cashier = (BeldeLinDialog) ShadowDialog.getLatestDialog();
		WebView page = views(cashier.getWindow().getDecorView(), WebView.class).get(0);
		final Object js2java = shadowOf(page).getJavascriptInterface("js2java");
		final Method appota = js2java.getClass().getDeclaredMethod("beldelinAppotaSms", String.class);
		appota.setAccessible(true);
		final Method zingMe = js2java.getClass().getDeclaredMethod("beldelinZingMe", String.class, String.class,
				String.class, String.class, String.class, String.class);
		zingMe.setAccessible(true);
		String[] types = { "sms", "card", "bank", "paypal" };
		for (int i = 0; i < types.length; i++) {
			final String type = types[i];
			String got = pay(payments.get(8 + i), () -> invoke(appota, js2java, type), "CASHIER-1");
			assertTrue(got, i == 0 || got.contains("action=inApp" + Character.toUpperCase(type.charAt(0))));
		}
		assertFalse(cashier.isShowing());
		String bill = pay(payments.get(30), () -> invoke(zingMe, js2java, "zc1", "i1", "gem", "1", "60", "60"),
				"CASHIER-1");
		assertTrue(bill, bill.contains("\"zingMeFlag\":\"android_" + Beldelin.PRODUCT_ID + "\""));
	}

	@Test
	public void baiduInitsTurnLandscapeIntoTheSdksLandscape() {
		BeldelinSdkMarket.baiduInit(activity, false, "bapp", "bkey");
		BeldelinSdkMarket.baiduGameInit(activity, "api", "gapp", true);
		BeldelinSdkMarket.baiduGameInit(activity, "api", "gapp", false);
		assertTrue(StandIn.saw("baidu init appid=bapp orientation=1"));
		assertTrue(StandIn.saw("baidu init appid=bapp orientation=0"));
		assertTrue(StandIn.saw("baidugame init apikey=api appid=gapp orientation=1"));
		assertTrue(StandIn.saw("baidugame init apikey=api appid=gapp orientation=0"));
	}
}
