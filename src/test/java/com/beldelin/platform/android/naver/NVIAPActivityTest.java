package com.beldelin.platform.android.naver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beldelin.platform.android.StoreRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.StandIn;
import testsupport.Await;

/** Naver's payment activity, started with the extras it reads. */
@RunWith(GameTestRunner.class)
public class NVIAPActivityTest {

	private static ActivityController<NVIAPActivity> payment() {
		// The activity reads these extras: price, product code and order id.
		return Robolectric.buildActivity(NVIAPActivity.class, new Intent().putExtra("price", 1200)
				.putExtra("productCode", "gem_60").putExtra("orderId", "nv-7"));
	}

	private static NVIAPActivity pay() {
		return payment().setup().get();
	}

	@Test
	public void paidPaymentIsVerifiedAndFinishes() {
		StoreRun run = new StoreRun("naver_paid");
		StandIn.setPaid("naver", true);
		NVIAPActivity activity = pay();
		Await.until(() -> run.closes.contains("on Naver Purchase PlatForm"));
		// The store is initialized with the app code before paying.
		assertTrue(StandIn.saw("naver initialize YOUR_NAVER_APP_CODE"));
		String verify = run.hits("Pay.verify", "naver").get(0);
		// The verify request sends the product code and passes the order id as extra.
		assertTrue(verify, verify.contains("\"productCode\":\"gem_60\"") && verify.contains("extra=nv-7"));
		assertTrue(activity.isFinishing());
		assertEquals("[결제 완료]", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFromTheStoresScreenBeforeItsAnswerRequestsNoSecondPayment() {
		StoreRun run = new StoreRun("naver_back");
		StandIn.setPaid("naver", true);
		ActivityController<NVIAPActivity> payment = payment();
		// Going to the background and back before the store answers must not request payment a
		// second time. Exactly one request is allowed.
		payment.create().start().resume().pause().stop().restart().resume();
		Await.until(() -> run.closes.contains("on Naver Purchase PlatForm"));
		assertEquals(1, StandIn.events().stream().filter(e -> e.startsWith("naver requestPayment ")).count());
	}

	@Test
	public void unpaidPaymentIsCancelled() {
		StoreRun run = new StoreRun("naver_unpaid");
		NVIAPActivity activity = pay();
		Await.until(() -> run.closes.contains("on Naver Payment Canceled"));
		assertTrue(activity.isFinishing());
		// An unpaid payment is cancelled and finishes without any verify request.
		assertEquals(0, run.hits("Pay.verify", "naver").size());
	}
}
