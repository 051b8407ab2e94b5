package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;
import com.jiubang.game2324.InitCallBack;
import com.nearme.gamecenter.open.api.GameCenterSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.StandIn;

/**
 * The Baidu, Wandoujia, AppChina, Anzhi, Baidu game, 2324, NearMe, 3KWan, Sogou and Jinshan inits,
 * logins and extras, called through BeldelinSdkMarket.
 */
@RunWith(GameTestRunner.class)
public class ChannelInitsLoginsAndExtrasTest extends ChannelRun {

	@Test
	public void initsKeepTheirSettings() {
		BeldelinSdkMarket.baiduInit(game, true, "bd-app", "bd-key");
		BeldelinSdkMarket.appChinaInit(game, true, "ac-app", "ac-key");
		BeldelinSdkMarket.lexunInit(game, "lx-game", "lx-key");
		BeldelinSdkMarket.baiduGameInit(game, "bg-api", "bg-app", true);
		BeldelinSdkMarket.game2324Init(game, 23, 24, new InitCallBack() {
		});
		GameCenterSettings settings = new GameCenterSettings();
		BeldelinSdkMarket.nearmeInit(game.getApplication(), settings, "nm-key", "nm-secret", true, false, "10");
		BeldelinSdkMarket.sogouInit(game, 77, "sg-key", "game", true, false, null);
		BeldelinSdkMarket.jinshanInit(game, "js-id", "js-key");
		// Each row gives a prefs file, a key and the value the init must leave there.
		Object[][] kept = { { "beldelin.baidu.auth.pref.key", "appkey", "bd-key" },
				{ "beldelin.appchina.auth.pref.key", "isLandscape", true },
				{ "beldelin.lexun.auth.pref.key", "merchantkey", "lx-key" },
				{ "beldelin.baidugame.auth.pref.key", "apiKey", "bg-api" }, { "beldelin.2324.auth.pref.key", "cpId", 24 },
				{ "beldelin.nearme.auth.pref.key", "app_secret", "nm-secret" }, { "beldelin.pref.sogou.key", "gid", 77 },
				{ "com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk", "supplier_key", "js-key" } };
		for (Object[] k : kept) {
			assertEquals(k[0] + " " + k[1], k[2], pref((String) k[0], (String) k[1]));
		}
		assertEquals("nm-key", settings.app_key);
		// rate is read as a static field, so the init sets it for all settings.
		assertEquals("10", GameCenterSettings.rate);
		for (String seen : new String[] { "baidu init appid=bd-app orientation=1", "appchina pay init appid=ac-app orientation=2",
				"baidugame init apikey=bg-api appid=bg-app orientation=1", "2324 init gameId=23 cpId=24",
				"nearme init app_key=nm-key debug=true portrait=false rate=10", "sogou init gid=77 appKey=sg-key",
				"jinshan init supplier=js-id" }) {
			assertTrue(seen, StandIn.saw(seen));
		}
	}

	@Test
	public void baiduLogin() {
		BeldelinSdkMarket.baiduInit(game, false, "bd-app", "bd-key");
		logsIn("baidu", "baidu", () -> BeldelinSdkMarket.baiduLogin(game, false, regist), "-101 [2183][登录失败]");
	}

	@Test
	public void wdjLoginReloginAndRole() {
		BeldelinSdkMarket.wdjInit(game, "wdj-app", "wdj-secret");
		logsIn("wdj", "wdj", () -> BeldelinSdkMarket.wdjLogin(game, false, regist), "-101 [-1][用户取消登录][登录失败]");
		logsIn("wdj", "wdj", () -> BeldelinSdkMarket.wdjReLogin(game, false, regist), "-101 [-1][用户取消登录][登录失败]");
		// A relogin with no account signed in reports account=null.
		assertTrue(StandIn.saw("wdj relogin account=null"));
		BeldelinSdkMarket.wdjCreateRole(game, "zone-3", "hero");
		assertTrue(StandIn.saw("wdj create role zone=zone-3 role=hero"));
	}

	@Test
	public void appChinaLoginAndAccountCentre() {
		BeldelinSdkMarket.appChinaInit(game, true, "ac-app", "ac-key");
		logsIn("appchina", "appchina", () -> BeldelinSdkMarket.appChinaLogin(game, false, regist), "-101 [用户取消登录]");
		BeldelinSdkMarket.appChinaOpenYYHAccountCenter(game, true, true);
		// The toast is posted to the main looper. Running it shows that opening the account centre
		// before any login only toasts.
		ShadowLooper.idleMainLooper();
		assertEquals("未登录!", ShadowToast.getTextOfLatestToast());
		// Signed in as 4242, the account centre must then carry that user.
		StandIn.signIn("appchina", "4242", "ticket");
		login(() -> BeldelinSdkMarket.appChinaLogin(game, false, regist));
		BeldelinSdkMarket.appChinaOpenYYHAccountCenter(game, false, true);
		assertTrue(StandIn.saw("appchina account center user=4242 orientation=1 fullScreen=true"));
	}

	@Test
	public void anzhiLogin() {
		BeldelinSdkMarket.anzhiInit(game, "az-key", "az-secret", "game", false);
		logsIn("anzhi", "anzhi", () -> BeldelinSdkMarket.anzhiLogin(game, false, regist), "-103 取消登录");
	}

	@Test
	public void baiduGameLoginAndIdentifyView() {
		BeldelinSdkMarket.baiduGameInit(game, "bg-api", "bg-app", false);
		logsIn("baidugame", "baidugame", () -> BeldelinSdkMarket.baiduGameLogin(game, false, regist), "-101 [0][登录失败]");
		List<Integer> identified = new ArrayList<Integer>();
		BaiduGameSdk.showIdentifyView(game, (code, data) -> identified.add(code));
		assertTrue(StandIn.saw("baidugame identify view"));
		// The identify view's callback is called exactly once, with code 0.
		assertEquals("[0]", identified.toString());
	}

	@Test
	public void game2324LoginAndLogout() {
		BeldelinSdkMarket.game2324Init(game, 23, 24, null);
		logsIn("2324", "2324", () -> BeldelinSdkMarket.game2324Login(game, false, regist), "-101 登录失败");
		StandIn.signIn("2324", "555", "s");
		login(() -> BeldelinSdkMarket.game2324Login(game, false, regist));
		BeldelinSdkMarket.game2324Logout();
		assertTrue(StandIn.saw("2324 logout user=555"));
	}

	@Test
	public void nearMeLoginReloginAndExtras() {
		BeldelinSdkMarket.nearmeInit(game.getApplication(), new GameCenterSettings(), "nm-key", "nm-secret", false, true, "10");
		// Login and relogin each get one successful run and one cancelled run.
		for (boolean relogin : new boolean[] { false, true }) {
			Runnable start = () -> {
				if (relogin) {
					BeldelinSdkMarket.nearmeReLogin(game, false, regist);
				} else {
					BeldelinSdkMarket.nearmeLogin(game, false, regist);
				}
			};
			StandIn.signIn("nearme", "1", "nm-token-" + relogin);
			// NearMe sends no uid: the server knows the user by the access token
			assertEquals("0 ok nearme_nm-token-" + relogin, login(start));
			StandIn.reset();
			assertEquals("-101 [用户取消登录][登录失败]", login(start));
		}
		BeldelinSdkMarket.nearmeSetCurrentContext(game);
		BeldelinSdkMarket.nearmeShowSprite(game);
		BeldelinSdkMarket.nearmeDismissSprite(game);
		BeldelinSdkMarket.nearmeGameCenter(game);
		// The sprite and game centre events name the activity they were shown on.
		String on = " on " + game.getClass().getName();
		for (String seen : new String[] { "nearme current context " + game.getClass().getName(), "nearme sprite shown" + on,
				"nearme sprite dismissed" + on, "nearme game center" + on }) {
			assertTrue(seen, StandIn.saw(seen));
		}
	}

	@Test
	public void kkkwanLoginAccountPageAndExit() {
		logsIn("kkkwan", "kkkwan", () -> BeldelinSdkMarket.kkkwanLogin(game, "7", "client-1", false, regist), "-101 登录错误");
		// A fresh uid, so the prefs checked below can only come from this login.
		String uid = newUid(), file = "beldelin.kkkwan.auth.pref.key";
		StandIn.signIn("kkkwan", uid, "t");
		login(() -> BeldelinSdkMarket.kkkwanLogin(game, "7", "client-1", false, regist));
		// the channel data of the platform's reply is kept for the account page, payments and exit
		assertEquals(uid, pref(file, "uid"));
		assertEquals("client-1", pref(file, "client_id"));
		BeldelinSdkMarket.kkkwanShowAccount(game, null);
		assertTrue(StandIn.saw("kkkwan account page fromid=7 uid=" + uid));
		BeldelinSdkMarket.kkkwanExit(game);
		assertTrue(StandIn.saw("kkkwan exit uid=" + uid));
		// Exit clears the stored uid and refresh token to empty strings.
		assertEquals("", pref(file, "uid"));
		assertEquals("", pref(file, "refresh_token"));
	}

	@Test
	public void sogouLoginSwitchAndExtras() {
		BeldelinSdkMarket.sogouInit(game, 77, "sg-key", "game", false, true, null);
		logsIn("sogou", "sogou", () -> BeldelinSdkMarket.sogouLogin(game, false, regist), "-101 [用户取消登录][登录失败]");
		logsIn("sogou", "sogou", () -> BeldelinSdkMarket.sogouSwitchUser(game, false, regist), "-101 [用户取消切换][切换失败]");
		StandIn.signIn("sogou", "909", "s");
		login(() -> BeldelinSdkMarket.sogouLogin(game, false, regist));
		// The user id is the one given to signIn.
		assertEquals("909", BeldelinSdkMarket.sogouGetUserInfo().getUserId());
		BeldelinSdkMarket.sogouSetSever(3, "S3");
		BeldelinSdkMarket.sogouPerfectAccount(game, null);
		BeldelinSdkMarket.sogouGoFeedBack(game);
		BeldelinSdkMarket.sogouOnTerminate();
		for (String seen : new String[] { "sogou server sid=3", "sogou server name=S3", "sogou perfect account user=909",
				"sogou feedback", "sogou terminate" }) {
			assertTrue(seen, StandIn.saw(seen));
		}
		// After sogouOnTerminate there is no user info left.
		assertNull(BeldelinSdkMarket.sogouGetUserInfo());
	}

	@Test
	public void jinshanLogin() {
		BeldelinSdkMarket.jinshanInit(game, "js-id", "js-key");
		logsIn("jinshan", "jinshan", () -> BeldelinSdkMarket.jinshanLogin(game, false, regist), "-102 取消登录");
	}
}
