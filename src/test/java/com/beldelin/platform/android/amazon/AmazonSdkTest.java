package com.beldelin.platform.android.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.StoreRun;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;

/** Amazon from amazonPurchase. */
@RunWith(GameTestRunner.class)
public class AmazonSdkTest {

	@Test
	public void paidPurchaseIsVerifiedByTheServer() {
		StoreRun run = new StoreRun("amazon_paid");
		StandIn.setPaid("amazon", true);
		Beldelin.amazonPurchase(run.host, "gem_60");
		// Waits for both, so the verify hit is read only once it exists.
		Await.until(() -> run.closes.contains("amazonPurchase purchase finish") && !run.hits("Pay.verify", "amazon").isEmpty());
		String verify = run.hits("Pay.verify", "amazon").get(0);
		// The orderid is the SKU, three underscores, then the platform's order id, up to the next
		// comma or brace.
		String orderId = verify.replaceAll(".*orderid=gem_60___([^,}]*).*", "$1");
		assertEquals("amazon", PlatformServer.order(orderId).get("channel"));
		assertTrue(verify, verify.contains("purchasetoken=amazon-token-") && verify.contains("partnersorderid=cp-amazon_paid"));
	}

	@Test
	public void unpaidPurchaseClosesWithoutVerification() {
		StoreRun run = new StoreRun("amazon_unpaid");
		Beldelin.amazonPurchase(run.host, "gem_60");
		Await.until(() -> run.closes.contains("amazonPurchase purchase finish"));
		assertTrue(StandIn.saw("amazon purchase gem_60 FAILED"));
		// An unpaid purchase still closes but never reaches Pay.verify.
		assertEquals(0, run.hits("Pay.verify", "amazon").size());
	}
}
