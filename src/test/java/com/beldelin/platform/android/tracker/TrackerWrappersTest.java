package com.beldelin.platform.android.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldelin.platform.android.tracker.google.GoogleAnalyticsSdk;
import com.beldelin.platform.android.tracker.mat.MATSdk;
import com.beldelin.platform.android.tracker.party.PartySdk;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameTestRunner;
import standin.StandIn;
import testsupport.Game;

/** The tracker wrappers, called as game code would, reach the trackers. */
@RunWith(GameTestRunner.class)
public class TrackerWrappersTest {
	private Activity game;

	@Before
	public void launch() {
		// The log is cleared after the launch, so the launch's own tracker events stay out of the
		// exact lists below.
		game = Game.launch().get();
		StandIn.reset();
	}

	@Test
	public void googleAnalyticsGetsTheActivitysStartAndStop() {
		// The whole log is compared, so any extra event from a wrapper fails the test.
		GoogleAnalyticsSdk.activityStart(game);
		GoogleAnalyticsSdk.activityStop(game);
		assertEquals(Arrays.asList("ga activityStart ShushanMainActivity", "ga activityStop ShushanMainActivity"),
				StandIn.events());
	}

	@Test
	public void matTracksInstallOpenRegistrationPurchaseAndActionsOnTheNewTracker() {
		// Debug true is expected to log both allowDuplicates and debugMode once.
		MATSdk.newTracker(game, "adv-1", "key-1", true);
		MATSdk.trackInstall(game);
		MATSdk.activityStart(game);
		MATSdk.trackRegist();
		MATSdk.trackPurchase(4.99, "USD");
		MATSdk.trackAction("level_up");
		MATSdk.setMATResponse(new com.mobileapptracker.MATResponse() {
		});
		assertEquals(Arrays.asList("MAT tracker advertiser=adv-1 key=key-1", "MAT allowDuplicates=true",
				"MAT debugMode=true", "MAT install advertiser=adv-1 package=" + game.getPackageName(),
				"MAT action open advertiser=adv-1 referrer=null", "MAT action registration advertiser=adv-1 referrer=null",
				"MAT action purchase 4.99 USD advertiser=adv-1 referrer=null",
				"MAT action level_up advertiser=adv-1 referrer=null", "MAT response listener set"), StandIn.events());
		// A second tracker replaces the first: later actions carry adv-2, and debug false logs no
		// second debugMode.
		MATSdk.newTracker(game, "adv-2", "key-2", false);
		MATSdk.trackAction("x");
		assertTrue(StandIn.events().toString(), StandIn.events().get(StandIn.events().size() - 1)
				.equals("MAT action x advertiser=adv-2 referrer=null"));
		assertEquals(1, StandIn.events().stream().filter(e -> e.startsWith("MAT debugMode")).count());
	}

	@Test
	public void partyTrackGetsTheStartEventsAndPaymentWithTheOptionalParameters() {
		// Optional parameters attach only to calls made after they are set, so event 15734 carries
		// none.
		PartySdk.setDebugMode(true);
		PartySdk.start(game, 7, "app-key");
		PartySdk.event(15734);
		PartySdk.setOptionalParam("server", "s1");
		PartySdk.event("tutorial_done");
		PartySdk.payment("gold", 30f, "HKD", 2);
		assertEquals(Arrays.asList("track start 7 app-key", "track event 15734", "track event tutorial_done {server=s1}",
				"track payment gold 30.0 HKD 2 {server=s1}"), StandIn.events());
	}
}
