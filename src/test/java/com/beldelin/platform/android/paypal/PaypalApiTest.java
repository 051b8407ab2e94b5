package com.beldelin.platform.android.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.StoreRun;
import com.paypal.android.MEP.PayPalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.StandIn;
import testsupport.Await;

/** PayPal from paypalPurchase, through the checkout button and PayPal's screen. */
@RunWith(GameTestRunner.class)
public class PaypalApiTest {

	/** Buys through the checkout button and waits for the toast of PayPal's outcome. */
	private static void checkout(StoreRun run, String toast) {
		// The dialog is static, so clearing it first makes the wait below end only on the dialog
		// this purchase opens, not one left from an earlier test.
		PaypalApi.dialog = null;
		Beldelin.paypalPurchase(run.host, "Gems", "9.99");
		Await.until(() -> PaypalApi.dialog != null && PaypalApi.dialog.isShowing());
		PaypalApi.launchSimplePayment.performClick();
		// The checkout button is expected to start PayPal's screen for a result on the host
		// activity.
		Intent checkout = shadowOf(run.host).getNextStartedActivityForResult().intent;
		assertEquals(PayPalActivity.class.getName(), checkout.getComponent().getClassName());
		// Robolectric only records started activities, so PayPal's screen is built from the
		// captured intent to let it run and report.
		Robolectric.buildActivity(PayPalActivity.class, checkout).setup();
		Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void paidCheckoutSucceeds() {
		StoreRun run = new StoreRun("paypal_paid");
		StandIn.setPaid("paypal", true);
		checkout(run, "Succeeded!");
		assertEquals(1, run.hits("Order.create", "paypal").size());
		String orderId = PaypalApi.orderId;
		// The memo and the item name both carry the id of the order this purchase created.
		assertTrue(StandIn.events().toString(), StandIn.saw("paypal checkout paid 9.99 TWD to YOUR_PAYPAL_RECIPIENT_EMAIL"
				+ " (YOUR_PAYPAL_MERCHANT_NAME) ipn http://api.tw.example/?act=Pay.notify&channel=paypal custom "
				+ Beldelin.BELDELIN_USER_ENTITY.getUserId() + " memo YOUR_PAYPAL_ORDER_PREFIX:" + orderId + " items Gems#" + orderId));
	}

	@Test
	public void unpaidCheckoutIsCancelled() {
		StoreRun run = new StoreRun("paypal_unpaid");
		// No setPaid call here, so the checkout is expected to end cancelled.
		checkout(run, "Cancelled!");
		assertTrue(StandIn.saw("paypal checkout cancelled"));
	}
}
