package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.beldelin.platform.android.naver.NVIAPActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;

/** A receipt the server refuses is kept in orderlist and re-sent by the timer. */
@RunWith(GameTestRunner.class)
public class UnfinishedPurchaseTest {

	/**
	 * Holds the Pay.verify act that was replaced; it is restored after the test.
	 */
	private PlatformServer.Act verify;

	@After
	public void restoreServer() {
		BeldelinTimer.cancel();
		if (verify != null) {
			PlatformServer.act("Pay.verify", verify);
		}
	}

	@Test
	public void refusedReceiptIsSavedThenTheTimersRetryResendsAndDeletesIt() throws Exception {
		StoreRun run = new StoreRun("retry_player");
		String uid = Beldelin.BELDELIN_USER_ENTITY.getUserId();
		StandIn.setPaid("naver", true);
		// Code 7 makes verification fail, so the receipt must be kept. act() returns the act it
		// replaces.
		verify = PlatformServer.act("Pay.verify", p -> PlatformServer.reply(7, "verification is down", null));
		Robolectric.buildActivity(NVIAPActivity.class, new Intent().putExtra("price", 1200)
				.putExtra("productCode", "gem_60").putExtra("orderId", "nv-1")).setup();
		Await.until(() -> !run.closes.isEmpty());

		BeldelinDBManager db = new BeldelinDBManager(run.host);
		Cursor saved = db.queryOrderList(uid, "s1");
		assertEquals(1, saved.getCount());
		saved.moveToFirst();
		assertEquals("naver", saved.getString(saved.getColumnIndexOrThrow("order_channel")));
		assertEquals("nv-1", saved.getString(saved.getColumnIndexOrThrow("order_info_2")));
		assertEquals("cp-retry_player", saved.getString(saved.getColumnIndexOrThrow("order_info_3")));
		saved.close();

		// Puts the saved act back, so the retry is accepted.
		PlatformServer.act("Pay.verify", verify); // the server verifies again
		// Runs the retry once, directly, instead of waiting for the timer.
		new BeldelinTimer.BeldelinTimerTask().run();
		Await.until(() -> {
			Cursor left = db.queryOrderList(uid, "s1");
			int count = left.getCount();
			left.close();
			return count == 0;
		});
		// Two hits: the refused first try and the timer's resend.
		assertEquals(2, run.hits("Pay.verify", "naver").size());
		java.lang.reflect.Field timer = BeldelinTimer.class.getDeclaredField("timer");
		timer.setAccessible(true);
		// With orderlist empty the timer is cleared.
		assertNull(timer.get(null));
		db.closeDB();
	}

	@Test
	public void aSavedAmazonReceiptIsResentWithItsOwnOrderIds() {
		StoreRun run = new StoreRun("amazon_retry");
		// The saved ids must reach the server unchanged, including the full orderid.
		Beldelin.doSaveUnFinishedAmazonPurchase("token-1", "amzn-user", "req-1", "gem_60___amazon000042", "cp-7");
		new BeldelinTimer.BeldelinTimerTask().run();
		Await.until(() -> !run.hits("Pay.verify", "amazon").isEmpty());
		String resent = run.hits("Pay.verify", "amazon").get(0);
		assertTrue(resent, resent.contains("orderid=gem_60___amazon000042") && resent.contains("partnersorderid=cp-7")
				&& resent.contains("purchasetoken=token-1") && resent.contains("requestid=req-1"));
	}
}
