package com.evtator.ggplay.xjqytw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.beldelin.platform.android.BeldeLinDialog;
import com.beldelin.platform.android.Beldelin;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Views;
import testsupport.Game;

@RunWith(GameTestRunner.class)
public class ShushanMainActivityTest {
	private ActivityController<ShushanMainActivity> game;
	private IQdSDKAbstract engine;

	@Before
	public void launch() {
		StandIn.reset();
		// The user is static, so logging out first keeps a user from an earlier test out of these
		// checks.
		Beldelin.logout(null);
		game = Game.launch();
		// Taken after the launch: the engine SDK the activity installed.
		engine = PlatformHelper.sdk();
	}

	@Test
	public void startRunsOnCreateOnStartAndOnResumeAndDestroyUnbinds() {
		assertEquals("tw", Beldelin.SERVICE_LOCATION);
		assertEquals("YOUR_BELDELIN_PRODUCT_ID", Beldelin.PRODUCT_ID);
		assertTrue(engine instanceof BeldelinPlatformSdk);
		// Each entry is checked for presence, not for order.
		for (String hit : new String[] { "track start 0 YOUR_DORLATRO_APP_KEY", "adwords conversion YOUR_ADWORDS",
				"track event 15734",
				"ga activityStart ShushanMainActivity", "ga set YOUR_GA_PROPERTY_ID &cd=Home Screen", "ga send {&t=appview}",
				"facebook activateApp YOUR_FACEBOOK_APP_ID" }) {
			assertTrue(hit, StandIn.saw(hit));
		}
		List<String> started = new ArrayList<String>();
		// The Name extra is the package for the push service and null for the float button's
		// service.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			started.add(i.getComponent().getShortClassName() + " " + i.getStringExtra("Name"));
		}
		assertTrue(started.toString(), started.contains(".PushService com.evtator.ggplay.xjqytw"));
		assertTrue(started.toString(), started.contains("com.beldelin.platform.android.floatbutton.BackgroundService null"));
		// This succeeds only while the push service is bound; destroy unbinds it, so the same call
		// then fails.
		assertTrue(NotificationHelper.scheduleNotification(1, "t", "c", 60));
		game.pause().stop();
		assertTrue(StandIn.saw("ga activityStop ShushanMainActivity"));
		game.destroy();
		assertFalse(NotificationHelper.scheduleNotification(1, "t", "c", 60));
	}

	@Test
	public void aLaunchLinksCampaignOrReferrerIsSentWithTheAppView() {
		// UTM parameters map to &cs, &cm and &cn. A link without them counts as a referral from
		// its host, e.g. forum.example.net gives &cm=referral and &cs=forum.example.net.
		Game.launch(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://promo.example.org/landing?utm_source=newsletter&utm_medium=email&utm_campaign=autumn")));
		assertTrue(StandIn.saw("ga send {&cm=email, &cn=autumn, &cs=newsletter, &t=appview}"));
		Game.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://forum.example.net/threads/4471")));
		assertTrue(StandIn.saw("ga send {&cm=referral, &cs=forum.example.net, &t=appview}"));
	}

	@Test
	public void loginWithANewAccountReachesTheEngineAndAsksForTheStartAd() {
		engine._QdopenLogin();
		// The login dialog is posted, so the looper must run before loginAs looks for it.
		ShadowLooper.idleMainLooper();
		// The nanoTime suffix gives a new account on every run against the shared server.
		Game.loginAs("player" + System.nanoTime(), "secret");
		Await.until(() -> StandIn.saw("engine loginResult 1 "));
		String result = StandIn.events().stream().filter(e -> e.startsWith("engine loginResult")).findFirst().get();
		assertTrue(result, result.contains(Beldelin.BELDELIN_USER_ENTITY.getUname()));
		assertTrue(result, result.contains(Beldelin.BELDELIN_USER_ENTITY.getUserId()));
		assertTrue(result, result.contains(Beldelin.BELDELIN_USER_ENTITY.getKLSSO()));
		// The start ad request comes after login and off the test thread, so it is awaited.
		Await.until(() -> PlatformServer.hits().stream().anyMatch(h -> h.startsWith("api.adserver.example")));
	}

	@Test
	public void loginRefusedByTheServerShowsItsMessageAndKeepsTheDialogForAnotherTry() {
		engine._QdopenLogin();
		ShadowLooper.idleMainLooper();
		// Kept before the first try, to check that this same dialog stays open for the retry.
		Dialog dialog = ShadowDialog.getLatestDialog();
		String account = "player" + System.nanoTime();
		// An empty password is refused with the toast below; no user is set and no login result
		// reaches the engine.
		Game.loginAs(account, "");
		Await.until(() -> "帳號和密碼不能為空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(StandIn.saw("engine loginResult"));
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
		assertTrue(dialog.isShowing());
		Game.loginAs(account, "secret");
		Await.until(() -> StandIn.saw("engine loginResult 1 "));
		assertFalse(dialog.isShowing());
	}

	private BeldeLinDialog openPay(String orderId) {
		// The order id is expected in the cashier URL and as &ti in the tracking sent when the
		// cashier closes.
		engine._QdopenPay(1, 60, 30, 2, 7, 3, "u", "n", "s", "gold", 1f, "hero", orderId, "", "", "");
		ShadowLooper.idleMainLooper();
		return (BeldeLinDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void payOpensTheCashierForTheOrderAndItsCloseSendsTheTracking() throws Exception {
		BeldeLinDialog cashier = openPay("ORDER-9");
		WebView page = Views.all(cashier.getWindow().getDecorView(), WebView.class).get(0);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://api.tw.example/?act=Pay.cashier") && url.contains("orderid=ORDER-9"));
		// js2java is the bridge the cashier page calls. beldelinClose is invoked through
		// reflection, as the page would call it; setAccessible lets the call through when the
		// bridge class is not public.
		Object js2java = shadowOf(page).getJavascriptInterface("js2java");
		Method close = js2java.getClass().getDeclaredMethod("beldelinClose");
		close.setAccessible(true);
		close.invoke(js2java);
		assertFalse(cashier.isShowing());
		assertTrue(StandIn.saw("ga send {&cu=HKD, &t=transaction, &ta=not in-appStore, &ti=ORDER-9, &tr=30.0"));
		assertTrue(StandIn.saw("ga send {&cu=USD, &ic=, &in=gold, &ip=30.0, &iq=1, &iv=, &t=item, &ti=ORDER-9}"));
		assertTrue(StandIn.saw("track payment gold 30.0 HKD 1"));
	}

	@Test
	public void backAndConfirmOnTheCashierClosesThePurchase() {
		BeldeLinDialog cashier = openPay("ORDER-10");
		// Back asks for confirmation under NOTICE_LANAGE_1; the positive button closes the cashier
		// and sends the payment tracking.
		cashier.onBackPressed();
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Beldelin.NOTICE_LANAGE_1, shadowOf(question).getTitle().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(cashier.isShowing());
		assertTrue(StandIn.saw("track payment gold"));
	}

	@Test
	public void logoutClearsTheUserAndSetUserInfoPicksTheServer() {
		// A user must exist first, to show that logout clears it.
		Beldelin.BELDELIN_USER_ENTITY = new com.beldelin.platform.android.BeldelinEntity();
		engine._Qdlogout("u");
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
		// The server id follows the first two arguments: (11, 5) gives 741949 and (2, 7) gives
		// 741007.
		engine._QdsetUserInfo(11, 5, 0, "", "", "", "", 1, "");
		assertEquals("741949", Beldelin.SERVER_ID);
		engine._QdsetUserInfo(2, 7, 0, "", "", "", "", 1, "");
		assertEquals("741007", Beldelin.SERVER_ID);
	}

	@Test
	public void aScheduledNotificationIsPostedWhenDueAndOpensTheGame() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(NotificationHelper.scheduleNotification(7, "Energy", "Full again", 60));
		// At 59 seconds nothing is posted yet; the 60th second posts notification 7.
		ShadowLooper.idleMainLooper(59, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0, shadowOf(manager).size());
		ShadowLooper.idleMainLooper(Duration.ofSeconds(1).getSeconds(), java.util.concurrent.TimeUnit.SECONDS);
		Notification posted = shadowOf(manager).getNotification(7);
		assertEquals("Energy", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Tapping the notification is expected to open the main activity.
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(ShushanMainActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void bootStartsThePushService() {
		Context app = RuntimeEnvironment.getApplication();
		// Drains the services the launch started, so the next one must come from the receiver.
		while (shadowOf((android.app.Application) app).getNextStartedService() != null) {
		}
		new PushRegistrationReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf((android.app.Application) app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
	}
}
