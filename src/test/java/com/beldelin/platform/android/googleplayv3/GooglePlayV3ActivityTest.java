package com.beldelin.platform.android.googleplayv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.StoreRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameTestRunner;
import standin.StandIn;
import testsupport.Await;

/** Google Play v3 from googlePlayPurchaseV3, through the billing service stand-in. */
@RunWith(GameTestRunner.class)
public class GooglePlayV3ActivityTest {
	private StoreRun run;
	private IInAppBillingService.Stub play;

	@Before
	public void setUp() {
		// StoreRun provides the host activity, the close messages and the server hits for this
		// player.
		run = new StoreRun("play_player");
		play = new IInAppBillingService.Stub(RuntimeEnvironment.getApplication());
		StoreRun.bind(new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending"), play);
	}

	private GooglePlayV3Activity purchase() {
		Beldelin.googlePlayPurchaseV3(run.host, "gem_60");
		// googlePlayPurchaseV3 only starts the activity, so the test builds it from the started
		// intent.
		Intent started = shadowOf(run.host).getNextStartedActivity();
		return Robolectric.buildActivity(GooglePlayV3Activity.class, started).setup().get();
	}

	/** Presses the complaint's OK and checks that it finished the activity and closed the purchase. */
	private void acceptComplaint(GooglePlayV3Activity activity, String message) {
		// The complaint's neutral button finishes the activity through the main looper, and the
		// last close must equal the complaint.
		Await.until(() -> message.equals(StoreRun.alert()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(message, run.closes.get(run.closes.size() - 1));
	}

	@Test
	public void paidPurchaseIsConsumedVerifiedAndClosedWithTheSuccessDialog() {
		StandIn.setPaid("googleplay", true);
		GooglePlayV3Activity activity = purchase();
		// Wait until the buy intent is sent, then return the buy screen's own extras as its
		// result.
		Await.until(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		Intent buyScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(activity).receiveResult(buyScreen, Activity.RESULT_OK, new Intent().putExtras(buyScreen));
		Await.until(() -> run.closes.contains("Google Play onPurchaseStateChange onComplete"));
		assertTrue(StandIn.saw("googleplay consume token-"));
		String verify = run.hits("Pay.verify", "googleplay").get(0);
		// goodsid joins the product id and the purchase's payload with "___".
		assertTrue(verify, verify.contains("goodsid=gem_60___cp-play_player") && verify.contains("\"productId\":\"gem_60\""));
		acceptComplaint(activity, "Pay Success");
	}

	@Test
	public void unpaidPurchaseComplainsAndClosesThePurchase() {
		GooglePlayV3Activity activity = purchase();
		acceptComplaint(activity, "Error purchasing: Unable to buy item, Error response: 1:User Canceled");
		assertTrue(run.hits("Pay.verify", "googleplay").isEmpty());
	}

	@Test
	public void ownedPurchaseIsConsumedBeforeBuying() throws Exception {
		StandIn.setPaid("googleplay", true);
		// Buying here first leaves gem_60 owned under "cp-old". The purchase must consume and
		// verify that one without a second buy, and the one buy event counted is this one.
		play.getBuyIntent(3, RuntimeEnvironment.getApplication().getPackageName(), "gem_60", "inapp", "cp-old");
		purchase();
		Await.until(() -> run.closes.contains("Google Play onPurchaseStateChange onComplete"));
		assertTrue(run.hits("Pay.verify", "googleplay").get(0).contains("goodsid=gem_60___cp-old"));
		assertEquals(1, StandIn.events().stream().filter(e -> e.startsWith("googleplay buy")).count());
	}

	@Test
	public void cancelledBuyScreenAndMissingBillingServiceComplain() {
		StandIn.setPaid("googleplay", true);
		GooglePlayV3Activity activity = purchase();
		Await.until(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		Intent buyScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(activity).receiveResult(buyScreen, Activity.RESULT_CANCELED, null);
		acceptComplaint(activity, "Error purchasing: User canceled.");

		// With no billing service bound, setup fails and the activity complains.
		StoreRun.bind(new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending"), null);
		acceptComplaint(purchase(), "Problem setting up in-app billing: Billing service unavailable on device.");
	}
}
