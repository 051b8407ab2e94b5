package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;

/** The Downjoy, UC, 91 (and its score wall), Qihoo 360, CMGE, DuoKu and Lenovo channels, from BeldelinSdkMarket. */
@RunWith(GameTestRunner.class)
public class ChannelSdkMarketTest extends ChannelRun {

	/** What a RegistListener was told. */
	static class Login implements Beldelin.RegistListener {
		/**
		 * Boxed so that null means no answer yet; login() waits on it.
		 */
		Integer code;
		String msg;
		BeldelinEntity user;

		public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
			code = retCode;
			msg = retMsg;
			user = entity;
		}
	}

	@Before
	public void initLenovo() {
		BeldelinSdkMarket.lenovoInit(game, "realm.example", "300001", "key", false);
		// Lenovo is initialised for every test; its log is then reset so each test starts from an
		// empty event list.
		assertTrue(StandIn.saw("lenovo pay init appid=300001 orientation=0"));
		StandIn.reset();
	}

	/** Each channel's login as the game calls it, by the vendor name its stand-in signs in. */
	private Map<String, Consumer<Login>> logins() {
		// Insertion order matters: the no-account test removes index 4, which must stay CMGE.
		Map<String, Consumer<Login>> logins = new LinkedHashMap<String, Consumer<Login>>();
		logins.put("downjoy", l -> BeldelinSdkMarket.downJoyLogin(game, "cp", "game", "1", "key", false, l));
		logins.put("uc", l -> BeldelinSdkMarket.uCLogin(game, "cp", "game", "s1", false, l));
		logins.put("91", l -> BeldelinSdkMarket.nD91Login(game, false, l));
		logins.put("qihoo", l -> BeldelinSdkMarket.qihooLogin(game, true, false, false, l));
		logins.put("cmge", l -> BeldelinSdkMarket.cmgeLogin(game, "game", false, l));
		logins.put("duoku", l -> BeldelinSdkMarket.dkLogin(game, false, l));
		logins.put("lenovo", l -> BeldelinSdkMarket.lenovoLogin(game, false, true, l));
		return logins;
	}

	private Login login(Consumer<Login> start) {
		Login login = new Login();
		start.accept(login);
		Await.until(() -> login.code != null);
		return login;
	}

	private Login signIn(String vendor) {
		// nanoTime gives a new account on every sign-in, so no user from an earlier sign-in is
		// reused.
		String uid = "u" + System.nanoTime();
		StandIn.signIn(vendor, uid, "tok" + uid);
		Login login = login(logins().get(vendor));
		// On failure the message names the vendor and the bridge's message.
		assertEquals(vendor + " " + login.msg, Integer.valueOf(0), login.code);
		return login;
	}

	/** The event's server order was created for the game's order id. */
	static void assertOrder(String event, String channel, String partnersOrderId) {
		// The channel is used as a regex unquoted; the callers only pass digits.
		Matcher m = Pattern.compile(channel + "\\d{6}").matcher(event);
		assertTrue(event, m.find());
		assertEquals(partnersOrderId, PlatformServer.order(m.group()).get("partnersorderid"));
	}

	static String event(String prefix) {
		Await.until(() -> StandIn.saw(prefix));
		// The wait above guarantees a match, so get() finds one.
		return StandIn.events().stream().filter(e -> e.startsWith(prefix)).findFirst().get();
	}

	static void awaitToast(String text) {
		Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void initsHandTheirSettingsToTheSdks() {
		// Starts nonzero so the wait below needs the listener to report 0.
		int[] initCode = { 1 };
		BeldelinSdkMarket.nD91Init(game, "100010", "key", true, new OnInitCompleteListener() {
			protected void onComplete(int code) {
				initCode[0] = code;
			}
		});
		BeldelinSdkMarket.nD91ScoreInit(game, 100010, "key");
		List<String> qihoo = new ArrayList<String>();
		BeldelinSdkMarket.qihooInit(game, true, qihoo::add);
		BeldelinSdkMarket.cmgeInit(game);
		BeldelinSdkMarket.dkInit(game, "3000002", "key", true);
		Await.until(() -> initCode[0] == 0 && !qihoo.isEmpty());
		for (String e : new String[] { "91 debug mode 0", "91 init appId=100010", "91 wall initialized",
				"qihoo init landscape=true", "duoku init appid=3000002 orient=0" }) {
			assertTrue(e + " in " + StandIn.events(), StandIn.saw(e));
		}
	}

	@Test
	public void loginsWithAnAccountGetThePlatformUserOfThatChannelAccount() {
		for (String vendor : logins().keySet()) {
			Login login = signIn(vendor);
			// UC's session id, 360's code and Lenovo's ST stand for their user
			String key = "qihoo lenovo uc".contains(vendor) ? "tok" : "";
			String uid = StandIn.account(vendor)[0];
			// The "qihoo" vendor appears as channel "360", for example "360_tokU123".
			assertEquals(vendor.replace("qihoo", "360") + "_" + key + uid, login.user.getUname());
			assertEquals(login.user, Beldelin.BELDELIN_USER_ENTITY);
		}
	}

	@Test
	public void loginsWithoutAnAccountReportTheBridgesOwnCodes() {
		List<Consumer<Login>> starts = new ArrayList<Consumer<Login>>(logins().values());
		// Index 4 is CMGE by the order of logins().
		starts.remove(4); // CMGE's toast is checked below
		starts.add(l -> BeldelinSdkMarket.qihooSwitchAccount(game, true, false, false, l));
		for (Consumer<Login> start : starts) {
			Login login = login(start);
			assertEquals(login.msg, Integer.valueOf(-101), login.code);
			assertNull(login.user);
		}
		// An application context instead of the activity makes Downjoy's login answer -102, and no
		// user is set.
		Login downjoyError = login(l -> BeldelinSdkMarket.downJoyLogin(game.getApplicationContext(), "cp", "g", "1", "k", false, l));
		assertEquals(Integer.valueOf(-102), downjoyError.code);
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
		Login cmge = new Login();
		BeldelinSdkMarket.cmgeLogin(game, "game", false, cmge);
		// CMGE's failure shows a toast; waiting for it also ensures the code has been set.
		awaitToast("登录失败:no account signed in");
		assertEquals(Integer.valueOf(-101), cmge.code);
	}

	@Test
	public void channelPaymentsEndThePurchasePaidOrNot() {
		signIn("downjoy");
		// Downjoy ends an unpaid purchase with onPaymentError. UC, below, reports
		// onPaymentCompleted either way.
		assertEquals("0 downjoy onPaymentError", pay("downjoy", false,
				() -> BeldelinSdkMarket.downJoyPurchase(game, "6", "gold", "cp-2"))[0]);
		assertEquals("0 downjoy onPaymentCompleted", pay("downjoy", true,
				() -> BeldelinSdkMarket.downJoyPurchase(game, "6", "gold", "cp-2"))[0]);
		for (boolean paid : new boolean[] { false, true }) {
			assertEquals("0 uc onPaymentCompleted",
					pay("uc", paid, () -> BeldelinSdkMarket.uCpurchase(game, "6", "r1", "hero", "10", "cp-3"))[0]);
		}
		paysAndCloses("91", () -> BeldelinSdkMarket.nD91PayAsyn(game, 6.5, "gold", "desc", "cp-4"),
				"0 91 onPaymentCompleted|购买成功", "0 91 onPaymentCompleted|取消购买");
		paysAndCloses("duoku", () -> BeldelinSdkMarket.dkPurchase(game, "3000001", 10, "元宝", 6, "cp-5"),
				"0 duoku purchase finish|充值完成", "0 duoku purchase finish|充值关闭");
		// DuoKu's payment opens its pay-center activity.
		assertEquals(com.duoku.platform.ui.DKPaycenterActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		paysAndCloses("lenovo", () -> BeldelinSdkMarket.lenovoPurchase(game, "w1", 600, "cp-6"),
				"0 lenovo onPaymentCompleted|支付成功", "0 lenovo onPaymentCompleted|取消支付");
	}

	@Test
	public void nd91CoinPaymentsOpen91sCoinPageWithTheServersOrder() {
		platformUser();
		BeldelinSdkMarket.nD91Purchase(game, "cp-7");
		assertOrder(event("91 pay for coin "), "91", "cp-7");
		StandIn.reset();
		BeldelinSdkMarket.nD91Purchase(game, 60, "gold", "cp-8");
		String coins = event("91 pay for coin ");
		// With an amount and a name, the coin event ends with them.
		assertTrue(coins, coins.endsWith(" 60 gold"));
		assertOrder(coins, "91", "cp-8");
	}

	@Test
	public void qihooPaysWithTheLoginsChannelDataAndCmgeAnswersTheGamesHandler() {
		BeldelinSdkMarket.qihooPruchase(game, 600, "gold", "game", "10", true, "Q0");
		// Without a qihoo login the pay screen is never opened.
		assertFalse("no login, no payment", StandIn.saw("qihoo screen 2"));
		signIn("qihoo");
		Runnable qihooPay = () -> BeldelinSdkMarket.qihooPruchase(game, 600, "gold", "game", "10", true, "Q1");
		assertEquals("取消支付", pay("qihoo", false, qihooPay)[1]);
		assertEquals("支付成功", pay("qihoo", true, qihooPay)[1]);
		String qihoo = event("qihoo screen 2");
		// The login's token fills both the access token and the user id.
		assertTrue(qihoo, qihoo.contains("access_token=tok") && qihoo.contains("qihoo_user_id=tok"));
		// login data without its token: the failure ends the purchase, no order is made
		String loginData = Beldelin.THIRD_PARTY_INFO_DATA;
		Beldelin.THIRD_PARTY_INFO_DATA = "{\"sid\":\"tok\"}";
		closes.clear();
		// Counts this channel's Order.create hits. The bracket classes bound "360" so that a
		// longer channel value does not match.
		Predicate<String> order = h -> h.contains(" Order.create ") && h.matches(".*[{ ]channel=360[,}].*");
		long orders = PlatformServer.hits().stream().filter(order).count();
		BeldelinSdkMarket.qihooPruchase(game, 600, "gold", "game", "10", true, "Q2");
		// The token-less login data fails before any order is created, and the purchase is closed
		// with -1.
		assertEquals("[-1 生成订单失败，请稍后再试]", closes.toString());
		Beldelin.THIRD_PARTY_INFO_DATA = loginData;
		assertEquals("支付成功", pay("qihoo", true, qihooPay)[1]);
		// Exactly one new order: the paid run made one, the failed run none.
		assertEquals(orders + 1, PlatformServer.hits().stream().filter(order).count());

		signIn("cmge");
		List<Integer> results = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Packs both fields into one number. For example what 29 and arg1 99 give 2999;
				// what 30 and arg1 0 give 3000.
				results.add(msg.what * 100 + msg.arg1);
			}
		};
		for (boolean paid : new boolean[] { false, true }) {
			StandIn.setPaid("cmge", paid);
			BeldelinSdkMarket.cmgePurchase(game, "game", 1, "s1", 2, "hero", 6, "C" + paid, handler);
			// Waiting for the count to reach 1, then 2, keeps each answer tied to its own run.
			Await.until(() -> results.size() == (paid ? 2 : 1));
		}
		assertEquals("[2999, 3000]", results.toString());
	}

	@Test
	public void downjoyExtrasReachTheSdkOnlyWhileItsInstanceLives() {
		signIn("downjoy");
		StandIn.reset();
		BeldelinSdkMarket.downJoyUserCenter(game);
		BeldelinSdkMarket.downJoyShowDownjoyIconAfterLogined(true);
		BeldelinSdkMarket.downJoyPause();
		BeldelinSdkMarket.downJoyResume(game);
		BeldelinSdkMarket.downJoyLougout(game);
		BeldelinSdkMarket.downJoyDestroy();
		// After destroy these calls reach the SDK no more; the expected list ends at "downjoy
		// destroy".
		BeldelinSdkMarket.downJoyUserCenter(game);
		BeldelinSdkMarket.downJoyPause();
		assertEquals(List.of("downjoy member center", "downjoy icon true", "downjoy pause", "downjoy resume",
				"downjoy logout", "downjoy destroy"), StandIn.events());
	}

	@Test
	public void ucExtrasReachTheSdk() {
		BeldelinSdkMarket.uCSetOrientation(true);
		BeldelinSdkMarket.uCEnterCenter(game);
		BeldelinSdkMarket.uCshowFloatButton(game, 10.0, 80.0, true);
		BeldelinSdkMarket.uCnotifyRoleCreated(game, "r1", "hero", "s1");
		BeldelinSdkMarket.uCNotifyZone("zone 1", "r1", "hero");
		BeldelinSdkMarket.uCdestoryFloatButton(game);
		BeldelinSdkMarket.uClogout();
		assertEquals(List.of("uc orientation landscape=true", "uc user center", "uc float button 10.0,80.0 visible=true",
				"uc role created r1 hero server=s1", "uc zone zone 1 role=r1 hero", "uc float button destroyed",
				"uc logout"), StandIn.events());
	}

	@Test
	public void nd91ExtrasReachThePlatformAndItsPagesCallBack() {
		// The second create returns the same toolbar, so only position 3 is logged.
		assertTrue(BeldelinSdkMarket.nD91ToolBarCreate(game, 3) == BeldelinSdkMarket.nD91ToolBarCreate(game, 5));
		BeldelinSdkMarket.nD91ToolBarShow();
		BeldelinSdkMarket.nD91ToolBarHide();
		BeldelinSdkMarket.nD91ToolBarRecycle();
		// Showing after recycle logs nothing.
		BeldelinSdkMarket.nD91ToolBarShow();
		BeldelinSdkMarket.nD91EnterCenter(game);
		assertEquals(0, BeldelinSdkMarket.nD91EnterAppBBS(game, 0) + BeldelinSdkMarket.nD91UserFeedback(game));
		BeldelinSdkMarket.nD91ShareToThirdPlatform(game, "come play", null);
		BeldelinSdkMarket.nD91SetOnPlatformBackground(null);
		BeldelinSdkMarket.nD91SetRestartWhenSwitchAccount(false);
		BeldelinSdkMarket.nD91SetOnSwitchAccountListener(null);
		BeldelinSdkMarket.nD91SetOnSessionInvalidListener(() -> { });
		List<String> pages = new ArrayList<String>();
		BeldelinSdkMarket.nD91Pause(new NdPageCallbackListener.OnPauseCompleteListener(game) {
			public void onComplete() {
				pages.add("pause");
			}
		});
		BeldelinSdkMarket.nD91Exit(new NdPageCallbackListener.OnExitCompleteListener(game) {
			public void onComplete() {
				pages.add("exit");
			}
		});
		BeldelinSdkMarket.nD91Destory();
		Await.until(() -> pages.size() == 2);
		assertEquals(List.of("91 toolbar created at 3", "91 toolbar shown", "91 toolbar hidden", "91 toolbar recycled",
				"91 platform center 0", "91 BBS 0", "91 feedback page", "91 share page come play",
				"91 platform background listener", "91 restart when switching account false", "91 switch account listener",
				"91 session invalid listener", "91 pause page", "91 exit page", "91 destroy"), StandIn.events());
		assertEquals("[pause, exit]", pages.toString());
	}

	@Test
	public void nd91ScoreWallSharesThe91LoginAndItsBroadcastReachesTheGamesReceiver() {
		// Logged out first, so the wall and mall calls below run without a 91 login.
		BeldelinSdkMarket.nD91Logout(0, game);
		List<String> received = new ArrayList<String>();
		BeldelinSdkMarket.nD91EnterIncentiveWall(game, new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getAction());
			}
		});
		// The wall's broadcast reaches the receiver the game passed in.
		Await.until(() -> received.equals(List.of("com.nd.commplatform.incentivewall")));
		BeldelinSdkMarket.nD91EnterIncentiveMall(game);
		awaitToast("未登录");
		BeldelinSdkMarket.nD91Add91Score(game, 7, "", "quest", null);
		BeldelinSdkMarket.nD91Query91ScoreInfo(game, "", null);
		BeldelinSdkMarket.nD91ScoreLogout(game);
		awaitToast("你未登录");
		// Without a login, add, query and mall only toast; nothing reaches the wall.
		assertFalse(StandIn.saw("91 wall add") || StandIn.saw("91 wall query") || StandIn.saw("91 wall mall"));

		signIn("91");
		String uin = StandIn.account("91")[0];
		BeldelinSdkMarket.nD91EnterIncentiveWall(game);
		BeldelinSdkMarket.nD91EnterIncentiveMall(game);
		BeldelinSdkMarket.nD91Add91Score(game, 7, "", "quest", null);
		BeldelinSdkMarket.nD91Query91ScoreInfo(game, "other", null);
		// Add uses the 91 login's uin in place of the empty id. Waiting on it also orders it
		// before the logout.
		event("91 wall add score 7 " + uin + " quest");
		BeldelinSdkMarket.nD91ScoreLogout(game);
		assertTrue(StandIn.events().containsAll(List.of("91 wall", "91 wall mall", "91 wall query score other", "91 wall logout 0")));
		// Logging out of the score wall also logs out of 91.
		assertFalse(BeldelinSdkMarket.nD91IsLogined());
	}

	@Test
	public void qihooExtrasOpenTheirScreensAndAnswerTheGamesCallbacks() {
		signIn("qihoo");
		String qid = "tok" + StandIn.account("qihoo")[0];
		List<String> answers = new ArrayList<String>();
		IDispatcherCallback callback = answers::add;
		BeldelinSdkMarket.qihooBBS(game, true);
		BeldelinSdkMarket.qihooBBSPost(game, true);
		BeldelinSdkMarket.qihooCustomerService(game, true);
		BeldelinSdkMarket.qihooSettings(game, true);
		BeldelinSdkMarket.qihooBindPhoneNum(game, true, callback);
		BeldelinSdkMarket.qihooAntiAddictionQuery(game, callback);
		BeldelinSdkMarket.qihooRealNameRegister(game, true, false, callback);
		BeldelinSdkMarket.qihooQuit(game, true, callback);
		BeldelinSdkMarket.qihooDestroy(game);
		// Four of these calls take the callback; each answers once.
		Await.until(() -> answers.size() == 4);
		for (String e : new String[] { "qihoo screen 8 ", "qihoo screen 23 ", "qihoo screen 24 ", "qihoo execute 21 ",
				"qihoo screen 21 ", "qihoo screen 9 ", "qihoo destroy" }) {
			assertTrue(e, StandIn.saw(e));
		}
		String query = event("qihoo execute 11 ");
		// The token from the qihoo login stands in for both the user id and the access token.
		assertTrue(query, query.contains("qihoo_user_id=" + qid) && query.contains("access_token=" + qid));
		assertTrue(event("qihoo screen 10 ").contains("qihoo_user_id=" + qid));
	}

	@Test
	public void qihooQueriesWithoutAQihooLoginAnswerTheirErrorAndSendNothing() {
		Beldelin.logout(game);
		List<String> answers = new ArrayList<String>();
		BeldelinSdkMarket.qihooAntiAddictionQuery(game, answers::add);
		BeldelinSdkMarket.qihooRealNameRegister(game, true, false, answers::add);
		// Both queries answer the same error JSON when there is no qihoo login.
		String error = "{\"content\":{},\"error_code\":\"1\",\"error_msg\":\"查询失败，请重试\"}";
		assertEquals(List.of(error, error), answers);
		assertFalse(StandIn.saw("qihoo execute 11 ") || StandIn.saw("qihoo screen 10 "));
	}

	@Test
	public void cmgeFloatViewAndLenovoAccountReachTheirSdks() {
		BeldelinSdkMarket.cmgeInit(game);
		StandIn.reset();
		BeldelinSdkMarket.cmgeShowFloatView(game);
		// The no-argument overload places the view at 0,0. Recycle also removes the view, which is
		// why the removal is logged twice.
		BeldelinSdkMarket.cmgeShowFloatView(game, 5, 6);
		BeldelinSdkMarket.cmgeRemoveFloatView();
		BeldelinSdkMarket.cmgeRecycle();
		assertEquals(List.of("cmge float view 0,0", "cmge float view 5,6", "cmge float view removed",
				"cmge float view removed", "cmge recycle"), StandIn.events());
		signIn("lenovo");
		// Lenovo's user name is the signed-in account's id.
		assertEquals(StandIn.account("lenovo")[0], BeldelinSdkMarket.lenovoGetUserName(game));
		BeldelinSdkMarket.lenovoAccountManager(game);
		event("lenovo account page realm=realm.example");
	}
}
