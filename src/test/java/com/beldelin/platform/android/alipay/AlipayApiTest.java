package com.beldelin.platform.android.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.android.app.IAlixPay;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.StoreRun;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;

/** Alipay from alipayPurchase, with the run's own merchant and Alipay key pairs. */
@RunWith(GameTestRunner.class)
public class AlipayApiTest {
	private StoreRun run;
	private KeyPair merchant;
	private KeyPair alipay;

	/**
	 * A fresh key pair per test, so no key is shared between tests or runs.
	 */
	private static KeyPair rsa() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private static String base64(Key key) {
		return Base64.getEncoder().encodeToString(key.getEncoded());
	}

	@Before
	public void setUp() throws Exception {
		run = new StoreRun("alipay_player");
		// The SDK gets the merchant's private key to sign orders and Alipay's public key to check
		// replies; the test keeps the other halves.
		merchant = rsa();
		alipay = rsa();
		AlipayApi.alipayInit(run.host, "2088000000000001", "seller@example.com", base64(merchant.getPrivate()),
				base64(alipay.getPublic()));
		// The payment package must look installed before its service is bound.
		StoreRun.install("com.alipay.android.app");
	}

	/** Pays through the payment service, whose replies are signed with the key, and returns the result dialog's text. */
	private String pay(Key replyKey) {
		// Replies are signed with replyKey: Alipay's private key for a genuine reply, any other
		// key to fake a tampered one.
		StoreRun.bind(new Intent("com.alipay.android.app.IAlixPay").setPackage("com.alipay.android.app"),
				new IAlixPay.Stub(base64(replyKey)));
		Beldelin.alipayPurchase(run.host, "Gems", "6.00");
		Await.until(() -> run.closes.contains("alipay onPaymentCompleted"));
		return StoreRun.alert();
	}

	@Test
	public void paidPaymentWithAlipaysSignSucceeds() throws Exception {
		StandIn.setPaid("alipay", true);
		assertEquals("支付成功。", pay(alipay.getPrivate()));
		String paid = StandIn.events().stream().filter(e -> e.startsWith("alipay pay paid ")).findFirst().get();
		// The signed text is everything before "&sign=", so that is what the signature check
		// covers.
		String order = paid.substring("alipay pay paid ".length(), paid.indexOf("&sign="));
		String orderId = order.replaceAll(".*out_trade_no=\"([^\"]*)\".*", "$1");
		assertEquals("alipay", PlatformServer.order(orderId).get("channel"));
		assertTrue(order, order.startsWith("partner=\"2088000000000001\"&seller=\"seller@example.com\"")
				&& order.endsWith("&total_fee=\"6.00\"&notify_url=\"http://api.tw.example/?act=Pay.notify&channel=alipay\""));
		// The signature is URL-encoded inside its quotes; it is decoded before Base64.
		String sign = URLDecoder.decode(paid.replaceAll(".*&sign=\"([^\"]*)\".*", "$1"), StandardCharsets.UTF_8);
		// Verified with the merchant's public key, which proves the SDK signed the order with the
		// merchant's private key.
		Signature check = Signature.getInstance("SHA1withRSA");
		check.initVerify(merchant.getPublic());
		check.update(order.getBytes(StandardCharsets.UTF_8));
		assertTrue("the order is signed with the merchant's key", check.verify(Base64.getDecoder().decode(sign)));
	}

	@Test
	public void unpaidPaymentFails() {
		assertEquals("支付失败。", pay(alipay.getPrivate()));
		assertTrue(StandIn.saw("alipay pay cancelled partner="));
	}

	@Test
	public void replySignedWithAnotherKeyIsReportedTampered() throws Exception {
		StandIn.setPaid("alipay", true);
		// Paid, but the reply's signature does not match Alipay's public key, so the tampered
		// message wins.
		assertEquals("您的订单信息已被非法篡改。", pay(rsa().getPrivate()));
	}
}
