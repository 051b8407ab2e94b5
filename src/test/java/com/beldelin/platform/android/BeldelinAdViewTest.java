package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import standin.AdActs;
import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Views;
import testsupport.Game;

/** The start ad that a new user's login asks for. */
@RunWith(GameTestRunner.class)
public class BeldelinAdViewTest {
	private Activity game;
	private int seen;
	/** A new ad id for each test: the ad view keeps the images it loaded, by URL. */
	private String ad;

	@Before
	public void launch() {
		StandIn.reset();
		Beldelin.logout(null);
		game = Game.launch().get();
		seen = PlatformServer.hits().size();
		ad = String.valueOf(System.nanoTime());
		AdActs.clearAds();
	}

	@After
	public void restoreAds() {
		BeldelinAdView.getInstance().dismiss();
		AdActs.register();
	}

	/** The ad server's hits since the test began for the act, e.g. "client.display". */
	private List<String> hits(String act) {
		List<String> found = new ArrayList<String>();
		// Only hits after the mark taken in launch, so requests from earlier tests do not count.
		for (String hit : PlatformServer.hits().subList(seen, PlatformServer.hits().size())) {
			if (hit.startsWith("api.adserver.example " + act + " ")) {
				found.add(hit);
			}
		}
		return found;
	}

	private List<ImageView> adImages() {
		List<ImageView> ads = new ArrayList<ImageView>();
		for (ImageView image : Views.all(game.getWindow().getDecorView(), ImageView.class)) {
			// A shown, clickable image holding a bitmap is taken for the ad; images that have not
			// loaded are left out.
			if (image.isShown() && image.hasOnClickListeners() && image.getDrawable() instanceof BitmapDrawable) {
				ads.add(image);
			}
		}
		return ads;
	}

	/**
	 * Waits for the ad's image to be fetched with the UI thread's clock stopped, then lets that clock
	 * run at a quarter of real time (the ad view's timers: a 200 ms retry while no image is loaded,
	 * 5 s at most), so a slow first decode still has 20 s.
	 */
	private void showWhenLoaded() throws InterruptedException {
		Await.until(() -> PlatformServer.hits().stream().skip(seen).anyMatch(h -> h.contains(" /ads/")));
		long end = System.currentTimeMillis() + 30000;
		while (adImages().size() != 1) {
			assertTrue("no ad shown in 30 s", System.currentTimeMillis() < end);
			// Each turn sleeps 20 ms and advances the looper 5 ms, which is the quarter rate: the
			// ad view's 5 s limit takes 20 s of real time.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
		}
	}

	private void loginAsNewUser() {
		PlatformHelper.sdk()._QdopenLogin();
		ShadowLooper.idleMainLooper();
		Game.loginAs("ad" + System.nanoTime(), "pw");
	}

	@Test
	public void aNewUsersLoginShowsTheAdLogsSetupOnceAndEachDisplayOnceAndAClickOpensItsPage() throws Exception {
		AdActs.addAd(ad, 1, 0);
		loginAsNewUser();
		showWhenLoaded();
		Await.until(() -> hits("client.display").size() == 1);
		assertTrue(hits("client.display").get(0).contains("ad_id=" + ad));
		assertEquals(1, hits("client.setup").size());
		// Nine seconds take the ad view past its timers. The ad is still shown, and display is not
		// logged a second time (checked below).
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(1, adImages().size());

		adImages().get(0).performClick();
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString(), page.getDataString().startsWith("https://api.adserver.example/index.php?")
				&& page.getDataString().endsWith("&act=client.click&ad_id=" + ad));
		// Opening the click URL is what logs the click on the server, which gives the single
		// client.click hit.
		assertTrue(BeldelinUtil.openUrl(page.getDataString(), "GET", null, "").contains("<h1>ad " + ad + "</h1>"));
		assertEquals(1, hits("client.click").size());
		assertEquals(1, hits("client.display").size());

		// the same device again: a new start, no second setup
		BeldelinAdView.getInstance().showStartAd(game);
		// A second start hit, while setup stays at one because this device is already set up.
		Await.until(() -> hits("client.start").size() == 2);
		assertEquals(1, hits("client.setup").size());
	}

	@Test
	public void withNoAdsNothingIsShownAndTheAdViewGivesUpAfterFiveSeconds() throws Exception {
		Beldelin.initAd(game, game.getPackageName());
		Await.until(() -> !hits("client.start").isEmpty());
		// 4.7 s in, a retry is still scheduled. 200 ms later nothing is scheduled, so the retries
		// have stopped.
		ShadowLooper.idleMainLooper(4700, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		assertTrue(adImages().isEmpty());
		assertTrue(hits("client.display").isEmpty());
	}

	@Test
	public void anAdWithoutThePictureForThisOrientationIsSkippedWithoutACrash() throws Exception {
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions from any thread go into this list, so a crash fails the assertion below
		// instead of ending the run. The old handler comes back in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			AdActs.addAd(ad, 1, 0);
			String pic = "\"http://api.adserver.example/ads/" + ad;
			// The first ad has only a horizontal picture and the second only a vertical one. The
			// display hit has to name the second.
			PlatformServer.act("client.start", p -> "{\"retcode\":0,\"data\":[{\"id\":\"nopic\",\"horizontal_pic\":" + pic
					+ "-h.png\"},{\"id\":\"" + ad + "\",\"vertical_pic\":" + pic + "-v.png\"}]}");
			Beldelin.initAd(game, game.getPackageName());
			showWhenLoaded();
			Await.until(() -> hits("client.display").size() == 1);
			assertTrue(hits("client.display").get(0).contains("ad_id=" + ad));
			assertEquals("[]", crashes.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	public void anAdOpenedInPlaceShowsItsPageOverTheGameAndTheCloseButtonRemovesIt() throws Exception {
		AdActs.addAd(ad, 3, 1);
		Beldelin.initAd(game, game.getPackageName());
		showWhenLoaded();
		RelativeLayout overlay = (RelativeLayout) adImages().get(0).getParent().getParent();
		assertEquals(Gravity.BOTTOM, overlay.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

		adImages().get(0).performClick();
		// Opened in place: no activity is started, and the page loads in a WebView over the game.
		assertNull(shadowOf(game).getNextStartedActivity());
		WebView page = Views.all(game.getWindow().getDecorView(), WebView.class).get(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&act=client.click&ad_id=" + ad));
		// the next ad turn leaves the opened page
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(page, Views.all(game.getWindow().getDecorView(), WebView.class).get(0));
		// The page's only button closes it, which also hides the ad view.
		Views.all(page.getRootView(), Button.class).get(0).performClick();
		assertTrue(Views.all(game.getWindow().getDecorView(), WebView.class).isEmpty());
		assertFalse(BeldelinAdView.getInstance().isShowing());
	}
}
