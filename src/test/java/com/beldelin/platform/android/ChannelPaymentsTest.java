package com.beldelin.platform.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;
import com.nearme.gamecenter.open.api.GameCenterSettings;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;

/**
 * The Baidu, Wandoujia, Huawei, AppChina, Anzhi, Baidu game, 2324, NearMe, Keno, 3KWan, Sogou and
 * Jinshan payments, through BeldelinSdkMarket, for an order the platform server created, paid and unpaid.
 */
@RunWith(GameTestRunner.class)
public class ChannelPaymentsTest extends ChannelRun {

	/** What the channel's stand-in last recorded under the prefix (the order it was asked to pay). */
	private static String last(String prefix) {
		return StandIn.events().stream().filter(e -> e.startsWith(prefix)).reduce((a, b) -> b).get();
	}

	@Test
	public void baidu() {
		BeldelinSdkMarket.baiduInit(game, false, "bd-app", "bd-key");
		paysAndCloses("baidu", () -> BeldelinSdkMarket.baiduPay(game, 600, "cp-1"),
				"0 baidu onPaymentCompleted|支付成功", "0 baidu onPaymentCompleted|取消支付");
		// exorderno is the platform's order id, the channel name plus digits. price passes through
		// unchanged, here 600.
		assertTrue(last("baidu pay").matches("baidu pay notifyurl=.*&exorderno=baidu\\d+&price=600.*"));
	}

	@Test
	public void anOrderCarriesOnlyTheChannelDataSetForIt() {
		BeldelinSdkMarket.baiduInit(game, false, "bd-app", "bd-key");
		platformUser();
		pay("baidu", true, () -> BeldelinSdkMarket.baiduPay(game, 600, "cp-1"));
		pay("wdj", true, () -> BeldelinSdkMarket.wdjPay(game, "game", "gold", 600, "cp-2"));
		// Only Baidu was initialised, so only its order's ext carries channel data. The Wandoujia
		// order's ext is empty.
		String baidu = last("baidu pay").replaceAll(".*exorderno=(baidu\\d+).*", "$1");
		String wdj = last("wdj pay").replaceAll(".*order=(wdj\\d+).*", "$1");
		assertTrue(PlatformServer.order(baidu).get("ext").contains("\"appid\""));
		assertEquals("", PlatformServer.order(wdj).get("ext"));
	}

	@Test
	public void wdj() {
		paysAndCloses("wdj", () -> BeldelinSdkMarket.wdjPay(game, "game", "gold", 600, "cp-1"),
				"0 wdj onPaymentCompleted|支付成功", "0 wdj onPaymentFailure|[取消支付]支付失败");
		assertTrue(last("wdj pay").matches("wdj pay game=game goods=gold money=600 order=wdj\\d+ unpaid"));
	}

	@Test
	public void huaweiSignsTheOrderWithTheGamesKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT);
		paysAndCloses("huawei", () -> BeldelinSdkMarket.huaWeiPurchase(game, "name", "hw-user", "hw-app", privateKey,
				"6.00", "gold", "60 gold", false, "cp-1"), "0 huawei onPaymentCompleted|支付成功",
				"0 huawei onPaymentCompleted|[用户取消支付]支付失败");
		String event = last("huawei pay");
		// The event reads "huawei pay {json} status", so the JSON lies between the prefix and the
		// last space.
		JSONObject order = new JSONObject(event.substring("huawei pay ".length(), event.lastIndexOf(' ')));
		assertEquals(Beldelin.HUAWEI_PAYMENT_INTERFACE, order.getString("url"));
		assertTrue(order.getString("requestId").startsWith("huawei"));
		// sign and showLog are removed before rebuilding the signed string, so the verifier sees
		// only the signed fields.
		byte[] sign = Base64.decode((String) order.remove("sign"), Base64.DEFAULT);
		order.remove("showLog");
		// TreeMap sorts the keys. For example {amount=6.00, url=x} loses its braces and becomes
		// "amount=6.00&url=x".
		TreeMap<String, String> fields = new TreeMap<String, String>();
		for (Iterator<String> k = order.keys(); k.hasNext();) {
			String key = k.next();
			fields.put(key, order.getString(key));
		}
		Signature verify = Signature.getInstance("SHA256withRSA");
		verify.initVerify(keys.getPublic());
		verify.update(fields.toString().replaceAll("[{}]", "").replace(", ", "&").getBytes("UTF-8"));
		assertTrue(verify.verify(sign));
		// a key that does not sign ends the purchase before Huawei is asked
		StandIn.reset();
		assertArrayEquals(new String[] { "0 huawei onPaymentFailure", "订单签名失败" }, pay("huawei", false,
				() -> BeldelinSdkMarket.huaWeiPurchase(game, "n", "u", "a", "not a key", "6.00", "g", "d", false, "cp-1")));
		assertTrue(StandIn.events().isEmpty());
	}

	@Test
	public void appChina() {
		BeldelinSdkMarket.appChinaInit(game, true, "ac-app", "ac-key");
		paysAndCloses("appchina", () -> BeldelinSdkMarket.appChinaPay(game, 3, 600, "cp-1"),
				"0 AppChina onPaymentCompleted|支付成功", "0 AppChina onPaymentCompleted|取消支付");
	}

	@Test
	public void anzhiWithKeyAndSecretTellsTheListener() {
		platformUser();
		String[] paid = pay("anzhi", true, () -> BeldelinSdkMarket.anzhiPay(game, "az-key", "az-secret", 6f, "gold", "cp-1"));
		assertTrue(paid[0], paid[0].matches("\\d+ anzhi\\d+"));
		assertTrue(pay("anzhi", false, () -> BeldelinSdkMarket.anzhiPay(game, "az-key", "az-secret", 6f, "gold", "cp-1"))[0]
				.matches("\\d+ 用户取消支付"));
	}

	@Test
	public void anzhiUserCentre() {
		BeldelinSdkMarket.anzhiInit(game, "az-key", "az-secret", "game", false);
		paysAndCloses("anzhi", () -> BeldelinSdkMarket.anzhiPay(game, 6f, "gold", "cp-1"),
				"0 anzhi onPaymentCompleted|支付成功", "0 anzhi onPaymentCompleted|取消支付");
	}

	@Test
	public void baiduGame() {
		BeldelinSdkMarket.baiduGameInit(game, "bg-api", "bg-app", true);
		paysAndCloses("baidugame", () -> BeldelinSdkMarket.baiduGamePay(game, 600, "s1", "Server 1", "cp-1"),
				"0 baiduGame onPaymentCompleted|充值完成", "-1 取消充值|取消充值");
		assertEquals("0 baiduGame onPaymentCompleted", closes.get(1));
	}

	@Test
	public void game2324() {
		platformUser();
		String[] paid = pay("2324", true, () -> BeldelinSdkMarket.game2324Pay(game, 6f, "cp-1"));
		assertEquals("0 game2324 onPaymentCompleted", paid[0]);
		assertTrue(paid[1], paid[1].matches("获取订单2324\\d+"));
		assertArrayEquals(new String[] { "0 game2324 onPaymentCompleted", "充值失败" },
				pay("2324", false, () -> BeldelinSdkMarket.game2324Pay(game, 6f, "cp-1")));
	}

	@Test
	public void nearMeFixedAndRatePayments() {
		BeldelinSdkMarket.nearmeInit(game.getApplication(), new GameCenterSettings(), "nm-key", "nm-secret", false, true, "10");
		paysAndCloses("nearme", () -> BeldelinSdkMarket.nearmePay(game, 600, "60 gold", "gold", "cp-1"),
				"0 anzhi onPaymentCompleted|充值完成", "0 anzhi onPaymentFailure|[用户取消支付]充值错误");
		// attach repeats the same order id (\1) after "kebi_".
		assertTrue(last("nearme payment").matches("nearme payment order=(nearme\\d+) attach=kebi_\\1 amount=600 .* unpaid"));
		// zero or less is a payment at the exchange rate, offering -amount
		pay("nearme", true, () -> BeldelinSdkMarket.nearmePay(game, -5, "gold", "gold", "cp-1"));
		// An amount of -5 becomes count=5 at the rate set by init, 10.
		assertTrue(last("nearme rate").matches("nearme rate payment order=nearme\\d+ .* rate=10 count=5 .* paid"));
	}

	@Test
	public void kenoOnlyOpensItsPayment() {
		platformUser();
		StandIn.setPaid("keno", true);
		BeldelinSdkMarket.kenoPay(game, "k-game", "shop", "6.00", "ch", false, "cp-1");
		Await.until(() -> StandIn.saw("keno pay"));
		assertTrue(last("keno pay").matches("keno pay game=k-game user=" + Beldelin.BELDELIN_USER_ENTITY.getUserId()
				+ " merchant=shop desc=sumsung\\d+ amount=6.00 notify=.*channel=sumsung channel=ch debug=false paid"));
		// Keno never closes the purchase, even when the payment succeeds.
		assertTrue(closes.isEmpty());
	}

	@Test
	public void kkkwanKeepsTheOrdersTokens() {
		StandIn.signIn("kkkwan", newUid(), "t");
		login(() -> BeldelinSdkMarket.kkkwanLogin(game, "7", "client-1", false, regist));
		String uid = Beldelin.BELDELIN_USER_ENTITY.getUserId(), file = "beldelin.kkkwan.auth.pref.key";
		StandIn.setPaid("kkkwan", true);
		BeldelinSdkMarket.kkkwanPay(game, "a1", "Area 1", 6f, "cp-1");
		Await.until(() -> StandIn.saw("kkkwan pay"));
		// The tokens the payment refreshed are kept in the kkkwan prefs as "kkk_" and "kkkr_" plus
		// the uid.
		assertEquals("kkk_" + uid, pref(file, "access_token"));
		assertEquals("kkkr_" + uid, pref(file, "refresh_token"));
		// callback joins the platform order id and the client id with "_".
		assertTrue(last("kkkwan pay").matches("kkkwan pay fromid=7 .* sign=\\w+ .* access_token=kkk_" + uid
				+ " callback=kkkwan\\d+_client-1 fee=6.0 code=1"));
		// only a token the SDK refuses reaches the purchase's listener
		kkkWanSdk.pay(game, "7", uid, "a1", "Area 1", "s", Beldelin.KKKWAN_PAYMENT_INTERFACE, "", "", "cb", 6f);
		// The refused token closes with code 2.
		assertEquals("[2 令牌失效，请重新刷新登陆]", closes.toString());
	}

	@Test
	public void sogou() {
		paysAndCloses("sogou", () -> BeldelinSdkMarket.sogouPay(game, 600, false, "gold", "gem", 10, "cp-1"),
				"0 sogou paySuccess|支付成功", "0 sogou onpayFail|取消支付");
		assertTrue(last("sogou pay").matches("sogou pay \\{.*app_data=sogou\\d+.*\\} process=false unpaid"));
	}

	@Test
	public void jinshan() {
		paysAndCloses("jinshan", () -> BeldelinSdkMarket.jinshanPay(game, 600, "g1", "s1", "Server 1", "cp-1"),
				"0 jinshan onPaymentCompleted|支付结束", "0 jinshan onPaymentCompleted|充值关闭");
		assertTrue(last("jinshan pay").matches("jinshan pay order=jinshan\\d+ price=600 gid=g1 server=s1 Server 1 unpaid"));
	}
}
