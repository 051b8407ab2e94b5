package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity;
import com.paypal.android.MEP.CheckoutButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Views;

/** The cashier page's payment methods, as its JavaScript calls them. */
@RunWith(GameTestRunner.class)
public class CashierTest {
	private StoreRun run;

	@Before
	public void openCashier() {
		run = new StoreRun("cashier_player");
	}

	/** Opens the cashier and returns its js2java, the page's bridge to Beldelin. */
	private BeldeLinDialog.JavaScriptInterface cashier() {
		// Each call starts a new purchase, so every method below gets a fresh cashier page and its
		// own order.
		Beldelin.purchase(run.host, "cp-cashier", (code, msg) -> run.closes.add(msg));
		return (BeldeLinDialog.JavaScriptInterface) shadowOf(StoreRun.pageView()).getJavascriptInterface("js2java");
	}

	@Test
	public void eachMethodReachesItsStoreForTheCashiersOrder() {
		BeldeLinDialog.JavaScriptInterface js = cashier();
		js.beldelinGooglePlayV3("gem_60");
		// Google Play v3 starts its activity with the sku and the game's cp order id, not a
		// platform order.
		Intent play = shadowOf(run.host).getNextStartedActivity();
		assertEquals(GooglePlayV3Activity.class.getName(), play.getComponent().getClassName());
		assertEquals("gem_60", play.getStringExtra("sku"));
		assertEquals("cp-cashier", play.getStringExtra("orderId"));

		js = cashier();
		js.beldelinAmazon("gem_60");
		Await.until(() -> StandIn.saw("amazon purchase gem_60 FAILED"));
		js = cashier();
		js.beldelinPayPal("Gems", "9.99");
		Await.until(() -> !Views.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				CheckoutButton.class).isEmpty());
		js = cashier();
		js.beldelinAlipay("Gems", "6.00");
		// This alert appears when the Alipay secure-payment service is not installed.
		Await.until(() -> "请先安装支付宝安全支付服务。".equals(StoreRun.alert()));
		for (String type : new String[] { "sms", "card", "bank", "paypal" }) {
			cashier().beldelinAppotaSms(type);
		}
		StringBuilder started = new StringBuilder();
		Await.until(() -> {
			// Drains every started intent on each poll, because the four Appota calls may start
			// theirs at different times.
			for (Intent i; (i = shadowOf(run.host).getNextStartedActivity()) != null;) {
				started.append(i.getExtras());
			}
			// Splitting on "action=inApp" gives 5 pieces only once all four intents are in.
			return started.toString().split("action=inApp").length == 5;
		});
		for (String type : new String[] { "SMS", "Card", "Bank", "Paypal" }) {
			assertTrue(started.toString(), started.toString().contains("action=inApp" + type));
		}
		for (String channel : new String[] { "amazon", "paypal", "alipay" }) {
			// Each of these channels created exactly one platform order.
			assertEquals(channel, 1, run.hits("Order.create", channel).size());
		}
		assertTrue(run.hits("Order.create", "appota").stream().allMatch(h -> h.contains("partnersorderid=cp-cashier")));
	}

	@Test
	public void webStoresOpenTheServersPageForTheirChannelAndOrder() {
		String[] channels = { "googleplay", "twmobile", "kt", "tstore", "tstorev13" };
		for (String channel : channels) {
			BeldeLinDialog.JavaScriptInterface js = cashier();
			WebView cashierView = StoreRun.pageView();
			switch (channel) {
				case "googleplay": js.beldelinGooglePlay("gem_60"); break;
				case "twmobile": js.beldelinTaiWanMobile("gem_60"); break;
				case "kt": js.beldelinKT("app_kt", "gem_60"); break;
				case "tstore": js.beldelinTStore("app_ts", "gem_60"); break;
				default: js.beldelinTStoreV13("app_ts13", "gem_60"); break;
			}
			// The store replaces the page view. A different view means the store's page has been
			// loaded.
			Await.until(() -> StoreRun.pageView() != cashierView);
			String url = shadowOf(StoreRun.pageView()).getLastLoadedUrl();
			// Takes the order id from the url's orderid parameter, up to the next "&".
			String orderId = url.replaceAll(".*orderid=([^&]*).*", "$1");
			assertTrue(url, url.startsWith("http://api.tw.example/?act=Pay.channel&channel=" + channel + "&goodsid=gem_60"));
			assertEquals(channel, PlatformServer.order(orderId).get("channel"));
		}
	}
}
