package com.beldelin.platform.android.gamecenter.kakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.evtator.ggplay.xjqytw.ShushanMainActivity;
import com.kakao.api.KakaoResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** Kakao, from BeldelinSdkMarket's kakao* methods. */
@RunWith(GameTestRunner.class)
public class KakaoSdkTest {
	/** Each call's answer, as "ok <code>" or "error <code>". */
	private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Filled by the Handler on the main looper with each Message.what, and unsynchronized.
	 */
	private final List<Integer> status = new ArrayList<Integer>();
	private final List<BeldelinEntity> logins = Collections.synchronizedList(new ArrayList<BeldelinEntity>());
	private final Beldelin.RegistListener loginListener = (code, message, entity) -> logins.add(entity);
	private Activity game;
	private KakaoResponseHandler handler;
	private SharedPreferences kept;

	@Before
	public void start() {
		game = Game.start();
		// The SDK keeps its tokens here, so a test writes them first to act as an earlier start.
		kept = game.getSharedPreferences(KakaoSdk.PREF_KEY, Context.MODE_PRIVATE);
		handler = new KakaoResponseHandler(game) {
			public void onComplete(int httpStatus, int code, JSONObject result) {
				answers.add("ok " + code);
			}

			public void onError(int httpStatus, int code, JSONObject result) {
				answers.add("error " + code);
			}
		};
	}

	/** A new client id each time, so init builds a new client as a first start does. */
	private void init(String secret) {
		// Every failure code the SDK posts to this Handler is recorded in status.
		BeldelinSdkMarket.kakaoInit(game, "cid" + System.nanoTime(), secret, null,
				new Handler(Looper.getMainLooper(), message -> status.add(message.what)));
	}

	private void signedInWithKeptTokens() {
		StandIn.signIn("kakao", "k1", "ktoken1");
		// commit writes synchronously, so the tokens are stored before init reads them.
		kept.edit().putString("access_token", "ktoken1").putString("refresh_token", "r1").commit();
		init("secret");
	}

	/** Hands the sign-in page's answer on, as a Kakao build's activity does from its onActivityResult. */
	private void signInPageAnswers(int resultCode) {
		Await.until(() -> StandIn.saw("kakao login page"));
		// Every forwarded result here uses the same request code, 1010.
		BeldelinSdkMarket.kakaoOnActivityResult(game, 1010, resultCode, null);
	}

	private void awaitAnswers(int count) {
		Await.until(() -> answers.size() == count);
	}

	@Test
	public void loginThroughTheKakaoPageKeepsTheTokensAndTheNextStartLogsInWithThem() {
		StandIn.signIn("kakao", "k2", "ktoken2");
		init("secret");
		BeldelinSdkMarket.kakaoLogin(game, false, false, loginListener);
		signInPageAnswers(Activity.RESULT_OK);
		Await.until(() -> !logins.isEmpty());
		assertEquals(0, logins.get(0).getRetCode());
		assertEquals("ktoken2", kept.getString("access_token", null));
		assertEquals("refresh-k2", kept.getString("refresh_token", null));

		// This is a new start with the kept tokens, so login must skip the sign-in page and reach
		// the same platform user.
		StandIn.reset();
		StandIn.signIn("kakao", "k2", "ktoken2");
		init("secret");
		BeldelinSdkMarket.kakaoLogin(game, false, false, loginListener);
		Await.until(() -> logins.size() == 2);
		assertEquals(logins.get(0).getUserId(), logins.get(1).getUserId());
		assertFalse(StandIn.saw("kakao login page"));
		// The platform request sends the Kakao uid, the token and the SDK version.
		assertTrue(PlatformServer.hits().stream().anyMatch(h -> h.contains("partner=kakao")
				&& h.contains("\"uid\":\"k2\",\"token\":\"ktoken2\",\"sdkver\":\"1.1.7\"")));
		// A successful login posts nothing to the status handler.
		assertTrue(status.isEmpty());
	}

	@Test
	public void friendsMessagesStoryAndPaymentInfoThenLogoutAndUnregister() {
		signedInWithKeptTokens();
		BeldelinSdkMarket.kakaoFriends(handler);
		BeldelinSdkMarket.kakaoSendMessage(game, handler, "f1", false, "hi", null);
		BeldelinSdkMarket.kakaoSendLinkMessage(game, handler, "f1", false, "tpl1", new HashMap<String, Object>());
		BeldelinSdkMarket.kakaoSendPushMessage("f1", "come back", "c", handler);
		BeldelinSdkMarket.kakaoSendInviteMessage(game, handler, "f2", false, "join", null);
		BeldelinSdkMarket.kakaoSendGameMessage(game, handler, "f1", "gift", "heart", 1, null, null);
		BeldelinSdkMarket.kakaoPostStory(handler, "my story", "m.png", true, null);
		BeldelinSdkMarket.kakaoSendPaymentInfo(handler, "gem", 1.5f, "KRW");
		// Eight calls, each answered once. Only the count and the codes are checked, not their
		// order.
		awaitAnswers(8);
		assertEquals(Collections.nCopies(8, "ok 0"), answers);
		assertTrue(StandIn.saw("kakao link message to f1 template tpl1"));
		assertTrue(StandIn.saw("kakao payment info gem 1.5 KRW"));
		// The given activity class is started on the game's activity.
		BeldelinSdkMarket.kakaoStartPostStoryActivity(handler, game, ShushanMainActivity.class, null);
		assertEquals(ShushanMainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		BeldelinSdkMarket.kakaoLogout(handler);
		// The -3 status is delivered through the main looper, so idle it before checking.
		awaitAnswers(9);
		ShadowLooper.idleMainLooper();
		assertEquals("ok 0", answers.get(8));
		assertEquals(Collections.singletonList(-3), status);
		// Logout also removes the kept access token.
		assertNull(kept.getString("access_token", null));
		BeldelinSdkMarket.kakaoUnregister(handler);
		// Unregister is not signed in after logout, so it fails with -400.
		awaitAnswers(10);
		assertEquals("error -400", answers.get(9));
	}

	@Test
	public void gameInfoLeaderboardResultsHeartsAndGameMessages() {
		signedInWithKeptTokens();
		BeldelinSdkMarket.kakaoLoadGameInfo(handler);
		BeldelinSdkMarket.kakaoLoadGameMe(handler);
		BeldelinSdkMarket.kakaoLoadGameFriends(handler);
		BeldelinSdkMarket.kakaoLoadLeaderboard(handler, "weekly");
		BeldelinSdkMarket.kakaoUpdateResult(handler, "weekly", 120, 3, null, null);
		HashMap<String, Integer> scores = new HashMap<String, Integer>();
		scores.put("weekly", 130);
		BeldelinSdkMarket.kakaoUpdateResults(handler, scores, 4, null, null);
		BeldelinSdkMarket.kakaoUpdateMe(handler, 5, 2, null, null);
		BeldelinSdkMarket.kakaoUseHeart(handler, 1);
		BeldelinSdkMarket.kakaoLoadGameMessages(handler);
		BeldelinSdkMarket.kakaoAcceptMessage(handler, "m1");
		BeldelinSdkMarket.kakaoAcceptAllMessages(handler);
		BeldelinSdkMarket.kakaoMessageBlock(handler, true);
		BeldelinSdkMarket.kakaoDeleteMe(handler);
		// Thirteen calls, one answer each.
		awaitAnswers(13);
		assertEquals(Collections.nCopies(13, "ok 0"), answers);
		assertTrue(StandIn.saw("kakao update results {weekly=130} 4"));
		assertTrue(StandIn.saw("kakao block messages true"));
	}

	@Test
	public void failuresReachTheStatusHandlerWithTheirCodes() throws Exception {
		// An empty secret makes init fail, which posts -1.
		init("");
		ShadowLooper.idleMainLooper();
		assertEquals(Collections.singletonList(-1), status);
		// with no client (a failed init keeps an earlier one), a forwarded result gets -1 too
		Field kakao = KakaoSdk.class.getDeclaredField("kakao");
		kakao.setAccessible(true);
		// Clears the client through reflection, because nothing public can unset it.
		kakao.set(KakaoSdk.getInstance(), null);
		BeldelinSdkMarket.kakaoOnActivityResult(game, 1010, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(-1, -1), status);

		init("secret");
		BeldelinSdkMarket.kakaoLogin(game, false, true, loginListener);
		signInPageAnswers(Activity.RESULT_CANCELED);
		// A cancelled sign-in page is the third status, -2.
		Await.until(() -> status.size() == 3);
		assertEquals(-2, (int) status.get(2));
		// With no session, localUser reports -400 to the status handler, and a later API call gets
		// -400 in its error answer.
		KakaoSdk.getInstance().localUser(game, false, loginListener);
		Await.until(() -> status.size() == 4);
		assertEquals(-400, (int) status.get(3));
		BeldelinSdkMarket.kakaoLoadGameInfo(handler);
		awaitAnswers(1);
		assertEquals("error -400", answers.get(0));

		StandIn.signIn("kakao", "k3", "ktoken3");
		// A stale kept token makes login raise an AlertDialog. Its positive button opens the
		// sign-in page, and the new token replaces the stale one.
		kept.edit().putString("access_token", "stale").putString("refresh_token", "r").commit();
		init("secret");
		BeldelinSdkMarket.kakaoLogin(game, false, false, loginListener);
		Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		signInPageAnswers(Activity.RESULT_OK);
		Await.until(() -> !logins.isEmpty());
		assertEquals(0, logins.get(0).getRetCode());
		assertEquals("ktoken3", kept.getString("access_token", null));
	}
}
