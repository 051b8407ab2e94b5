package com.beldelin.platform.android.gamecenter.appota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.appota.asdk.model.TransactionResult;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** Appota v1: login and payments through AppotaActivity, from BeldelinSdkMarket. */
@RunWith(GameTestRunner.class)
public class AppotaSdkApiTest {
	private Activity game;
	/** Each result the AppotaHandler got: {code, message, object}. */
	private final List<Object[]> results = Collections.synchronizedList(new ArrayList<Object[]>());
	private final AppotaHandler handler = (code, message, object) -> results.add(new Object[] { code, message, object });

	@Before
	public void start() {
		game = Game.start();
	}

	/** What a past login leaves: the token and its expiry, in the format AppotaSdkApi reads. */
	private void storeToken(String token, long expiresAt) {
		// The expiry is stored as wall time in GMT+07:00 with that zone appended: expiresAt 0
		// becomes "1970-01-01 07:00:00 GMT+07:00".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
		PreferenceManager.getDefaultSharedPreferences(game).edit().putString("AppotaAccessToken", token)
				.putString("AppotaAccessTokenExpiresIn", format.format(new Date(expiresAt)) + " GMT+07:00").commit();
	}

	private void platformUser() {
		Beldelin.BELDELIN_USER_ENTITY = Beldelin.login(game, "ap" + System.nanoTime(), "pw");
	}

	/** Opens the AppotaActivity the game started, as the system would. */
	private AppotaActivity openStarted() {
		Intent[] started = new Intent[1];
		// The array lets the lambda keep the intent it polled.
		Await.until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
		assertEquals(AppotaActivity.class.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(AppotaActivity.class, started[0]).setup().get();
	}

	private Object[] awaitResult() {
		Await.until(() -> !results.isEmpty());
		// Results are consumed in order, so each await sees the next one.
		return results.remove(0);
	}

	/** Picks the first choice of the SMS list the Appota SDK shows on the page; returns the SMS composer it opens. */
	private Intent pickFirstSms(AppotaActivity page) {
		ViewGroup content = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
		((ListView) content.getChildAt(0)).performItemClick(null, 0, 0);
		Intent composer = shadowOf(page).getNextStartedActivity();
		// The composer's body starts with "APT ".
		assertTrue(composer.getStringExtra("sms_body").startsWith("APT "));
		return composer;
	}

	/** Picks the first SMS choice and comes back from the composer, which reports no result. */
	private void sendFirstSms(AppotaActivity page) {
		// The composer's cancelled result carries no data; whether it was paid is checked after
		// coming back.
		shadowOf(page).receiveResult(pickFirstSms(page), Activity.RESULT_CANCELED, null);
	}

	@Test
	public void loginFetchesTheTokenReusesItUntilItExpiresAndLogsInToThePlatform() {
		StandIn.signIn("appota", "apuser1", "aptoken1");
		BeldelinSdkMarket.AppotaLogin(game, "appid1", false, handler);
		AppotaActivity page = openStarted();
		Object[] result = awaitResult();
		assertEquals(0, result[0]);
		assertEquals("appota_apuser1", ((BeldelinEntity) result[2]).getUname());
		// The first login opens the sign-in page with this redirect and these scopes.
		assertTrue(StandIn.saw("appota sign-in page appotasdkapi://myapphost [user.payment, user.info, user.email, user.charge]"));
		assertTrue(PlatformServer.hits().stream().anyMatch(h -> h.contains("User.thirdPartyLogin")
				&& h.contains("\"appid\":\"appid1\",\"token\":\"aptoken1\",\"uid\":\"apuser1\"")));
		assertTrue(page.isFinishing());

		// Clears the events; the token from the first login is still stored, so this login skips
		// the sign-in page.
		StandIn.reset();
		StandIn.signIn("appota", "apuser1", "aptoken1");
		BeldelinSdkMarket.AppotaLogin(game, "appid1", false, handler);
		openStarted();
		assertEquals(0, awaitResult()[0]);
		assertFalse(StandIn.saw("appota sign-in page"));

		// An expired token is refreshed instead of signing in again, and the stored expiry
		// changes.
		storeToken("aptoken1", System.currentTimeMillis() - 1000);
		String expired = PreferenceManager.getDefaultSharedPreferences(game).getString("AppotaAccessTokenExpiresIn", "");
		BeldelinSdkMarket.AppotaLogin(game, "appid1", false, handler);
		assertTrue(StandIn.saw("appota refresh token"));
		openStarted();
		assertEquals(0, awaitResult()[0]);
		assertFalse(expired.equals(PreferenceManager.getDefaultSharedPreferences(game).getString("AppotaAccessTokenExpiresIn", "")));
		assertFalse(StandIn.saw("appota sign-in page"));
	}

	@Test
	public void aRefusedTokenOrUserReportsTheLoginErrorAndACancelledSignInClosesThePage() {
		BeldelinSdkMarket.AppotaLogin(game, "appid1", true, handler);
		AppotaActivity page = openStarted();
		// The sign-in comes back cancelled: the page closes and the handler gets nothing.
		assertTrue(StandIn.saw("appota result 106 cancelled"));
		assertTrue(page.isFinishing());
		assertTrue(results.isEmpty());
		// A later result with a request token not issued by sign-in is reported as a failed login.
		page.onActivityResult(106, Activity.RESULT_OK, new Intent().putExtra("request_token", "forged"));
		Object[] result = awaitResult();
		assertEquals(-101, result[0]);
		assertEquals("Login fail", result[1]);

		StandIn.signIn("appota", "apuser3", "aptoken3");
		// The stored token has not expired, but it belongs to no signed-in user, so fetching the
		// user fails.
		storeToken("stale", System.currentTimeMillis() + 3600000);
		BeldelinSdkMarket.AppotaLogin(game, "appid1", false, handler);
		page = openStarted();
		result = awaitResult();
		assertEquals(-101, result[0]);
		assertEquals("Get user info error.", result[1]);
		assertTrue(page.isFinishing());
	}

	@Test
	public void inAppCardBankAndPaypalPayAServerCreatedOrderAndWithoutAHandlerToast() {
		StandIn.setPaid("appota", true);
		platformUser();
		for (String form : new String[] { "card", "bank", "paypal" }) {
			if (form.equals("card")) {
				BeldelinSdkMarket.AppotaCardPurchase(game, "cp", handler);
			} else if (form.equals("bank")) {
				BeldelinSdkMarket.AppotaBankPurchase(game, "cp", handler);
			} else {
				BeldelinSdkMarket.AppotaPaypalPurchase(game, "cp", handler);
			}
			AppotaActivity page = openStarted();
			Object[] result = awaitResult();
			assertEquals(form, 0, result[0]);
			assertTrue(String.valueOf(result[2]).contains("\"status\":\"success\""));
			assertTrue(StandIn.saw("appota " + form + " inapp appota"));
			Await.until(page::isFinishing);
		}
		// The in-app check goes to api.appota.com with the configured API key as access token.
		String check = PlatformServer.hits().stream().filter(h -> h.contains("/payment/inapp")).findFirst().get();
		assertTrue(check, check.startsWith("api.appota.com") && check.contains("access_token=YOUR_APPOTA_API_KEY,"));
		// With no handler, the success is shown only as a toast.
		BeldelinSdkMarket.AppotaCardPurchase(game, "cp", null);
		openStarted();
		Await.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(results.isEmpty());
	}

	@Test
	public void topUpFormsConfirmThePaidTransaction() {
		StandIn.signIn("appota", "apuser4", "aptoken4");
		StandIn.setPaid("appota", true);
		storeToken("aptoken4", System.currentTimeMillis() + 3600000);
		BeldelinSdkMarket.AppotaSmsBuyTYM(game, handler);
		sendFirstSms(openStarted());
		Object[] result = awaitResult();
		assertEquals(0, result[0]);
		// The first SMS choice tops up 10000.
		assertEquals(10000, ((TransactionResult) result[2]).getAmount());

		BeldelinSdkMarket.AppotaCardBuyTYM(game);
		openStarted();
		assertEquals(0, awaitResult()[0]);
		BeldelinSdkMarket.AppotaBankBuyTYM(game);
		openStarted();
		assertEquals(0, awaitResult()[0]);
		BeldelinSdkMarket.AppotaPaypalBuyTYM(game, "cp-pp");
		openStarted();
		assertEquals(0, awaitResult()[0]);
		// The card and Paypal top-ups report through request codes 101 and 105.
		assertTrue(StandIn.saw("appota result 101 ok"));
		assertTrue(StandIn.saw("appota result 105 ok"));
	}

	@Test
	public void anSmsSentAfterThePickIsCheckedWhenTheUserComesBackFromTheComposer() {
		StandIn.signIn("appota", "apuser6", "aptoken6");
		storeToken("aptoken6", System.currentTimeMillis() + 3600000);
		platformUser();
		for (boolean inApp : new boolean[] { false, true }) {
			// Unpaid when the choice is picked, paid only after. Idling alone reports nothing; the
			// check runs when the user comes back from the composer.
			StandIn.setPaid("appota", false);
			if (inApp) {
				BeldelinSdkMarket.AppotaSmsPurchase(game, "cp-sms", handler);
			} else {
				BeldelinSdkMarket.AppotaSmsBuyTYM(game, handler);
			}
			AppotaActivity page = openStarted();
			Intent composer = pickFirstSms(page);
			StandIn.setPaid("appota", true);
			ShadowLooper.idleMainLooper();
			assertTrue(results.isEmpty());
			shadowOf(page).receiveResult(composer, Activity.RESULT_CANCELED, null);
			assertEquals(0, awaitResult()[0]);
		}
		// Only the top-up path logs this check, once.
		assertEquals(1, StandIn.events().stream().filter(e -> e.startsWith("appota check topup")).count());
	}

	@Test
	public void unpaidInAppSmsAndTopUpsReportTheirErrorsAndWithoutATokenOnlyAToast() {
		platformUser();
		BeldelinSdkMarket.AppotaSmsPurchase(game, "cp-sms", handler);
		AppotaActivity page = openStarted();
		assertTrue(StandIn.saw("appota sms inapp appota"));
		sendFirstSms(page);
		// An unpaid in-app SMS is reported with this message.
		assertEquals("Transaction is not success", awaitResult()[1]);

		StandIn.signIn("appota", "apuser5", "aptoken5");
		storeToken("aptoken5", System.currentTimeMillis() + 3600000);
		BeldelinSdkMarket.AppotaSmsBuyTYM(game, handler);
		sendFirstSms(openStarted());
		Object[] result = awaitResult();
		// An unpaid SMS top-up is reported as -501.
		assertEquals(-501, result[0]);
		assertEquals("Transaction Error.", result[1]);

		BeldelinSdkMarket.AppotaCardBuyTYM(game);
		page = openStarted();
		// An unpaid card top-up comes back cancelled, and the page closes.
		assertTrue(StandIn.saw("appota result 101 cancelled"));
		assertTrue(page.isFinishing());

		// Clears the stored token, so the next SMS top-up only toasts.
		PreferenceManager.getDefaultSharedPreferences(game).edit().clear().commit();
		BeldelinSdkMarket.AppotaSmsBuyTYM(game, handler);
		openStarted();
		Await.until(() -> "Token error.Please try again".equals(ShadowToast.getTextOfLatestToast()));
		// The one SMS top-up event is the earlier one; without a token no top-up is sent.
		assertEquals(1, StandIn.events().stream().filter(e -> e.equals("appota sms topup")).count());
	}
}
