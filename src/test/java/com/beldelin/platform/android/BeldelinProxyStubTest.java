package com.beldelin.platform.android;

import static com.beldelin.platform.android.ChannelSdkMarketTest.assertOrder;
import static com.beldelin.platform.android.ChannelSdkMarketTest.awaitToast;
import static com.beldelin.platform.android.ChannelSdkMarketTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.beldelin.platform.android.gamecenter.duoku.BeldelinProxyStubImpl4duoku;
import com.beldelin.platform.android.gamecenter.nd91.BeldelinProxyStubImpl4nd91;
import com.duoku.platform.ui.DKContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** The 91 and DuoKu proxy stubs, driven through BeldelinProxyStub, with their settings from the manifest. */
@RunWith(GameTestRunner.class)
public class BeldelinProxyStubTest {
	private Activity activity;
	private final List<String> told = new ArrayList<String>();

	@Before
	public void start() {
		activity = Game.start();
		Beldelin.initServer("S1");
		// told records every callback in order, and relogin checks that order.
		BeldelinProxy.getInstance().logoutListener = reason -> told.add("logout " + reason);
	}

	private BeldelinProxyStub init(BeldelinProxyStub stub) {
		stub.init(activity, (code, msg) -> told.add("init " + code + " " + msg));
		// init answers asynchronously; both stubs report success as "init 0 finish".
		Await.until(() -> told.contains("init 0 finish"));
		return stub;
	}

	private void login(BeldelinProxyStub stub, String expected) {
		stub.doLogin(activity, (code, msg, user) -> told.add("login " + code + " " + (user == null ? null : user.getUname())));
		Await.until(() -> told.contains(expected));
	}

	private final Beldelin.ExitCallback exit = new Beldelin.ExitCallback() {
		public void onComplete() {
			told.add("exit");
		}

		public void onNodialog() {
			told.add("no dialog");
		}
	};

	/** Pays unpaid, then paid: both end with the listener told and the channel's toast. */
	private List<String> purchaseBoth(BeldelinProxyStub stub, String vendor, int price, String unpaidToast, String paidToast) {
		List<String> purchases = new ArrayList<String>();
		// Unpaid first, then paid. Each purchase waits for its own callback and toast before the
		// next starts, so the toasts cannot mix.
		for (boolean paid : new boolean[] { false, true }) {
			StandIn.setPaid(vendor, paid);
			stub.purchase(activity, "gold", price, 10, vendor + paid, (code, msg) -> purchases.add(code + " " + msg));
			Await.until(() -> purchases.size() == (paid ? 2 : 1));
			awaitToast(paid ? paidToast : unpaidToast);
		}
		return purchases;
	}

	/** reLogin tells the game's logout listener before it logs in again. */
	private void relogin(BeldelinProxyStub stub) {
		told.clear();
		stub.reLogin(activity, (code, msg, user) -> told.add("login " + code));
		Await.until(() -> told.contains("login 0"));
		assertEquals("[logout success, login 0]", told.toString());
		stub.exit(activity, exit);
	}

	@Test
	public void initsReadTheManifestAnd91ShowsItsToolbarOnceReady() {
		init(new BeldelinProxyStubImpl4nd91());
		init(new BeldelinProxyStubImpl4duoku());
		assertEquals(List.of("91 init appId=100010", "91 orientation -1", "91 session invalid listener",
				"91 toolbar created at 3", "91 toolbar shown", "duoku init appid=3000001 orient=0 ONLINE_Game",
				"duoku suspend window callback"), StandIn.events());
		// without an app key 91 refuses the init: the failure with its code, and no toolbar
		ApplicationInfo app = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
		// The key is removed only after the first two inits, so only the third init sees a
		// manifest without it.
		app.metaData = new Bundle(app.metaData);
		app.metaData.remove("Beldelin.nd91.appKey");
		told.clear();
		// Events from this mark on belong to the failing init.
		int mark = StandIn.events().size();
		new BeldelinProxyStubImpl4nd91().init(activity, (code, msg) -> told.add("init " + code + " " + msg));
		Await.until(() -> !told.isEmpty());
		assertEquals("[init -1 [-5][初始化失败]]", told.toString());
		assertFalse(StandIn.events().subList(mark, StandIn.events().size()).stream().anyMatch(e -> e.startsWith("91 toolbar")));
	}

	@Test
	public void loginPurchaseReloginAndExitOf91() {
		BeldelinProxyStub stub = init(new BeldelinProxyStubImpl4nd91());
		login(stub, "login -101 null");
		StandIn.signIn("91", "9101", "session-9101");
		login(stub, "login 0 91_9101");
		assertTrue(PlatformServer.hits().stream()
				.anyMatch(h -> h.contains("{\"appid\":\"100010\",\"token\":\"session-9101\",\"uid\":\"9101\"}")));
		assertEquals("[0 91 onPaymentCompleted, 0 91 onPaymentCompleted]",
				purchaseBoth(stub, "91", 650, "购买失败", "购买成功").toString());
		String pay = event("91 pay ");
		// A price of 650 shows as 6.5. The serial is "91" plus six digits, and desc is the server
		// id given to initServer.
		assertTrue(pay, pay.matches("91 pay serial=91\\d{6} product=YOUR_BELDELIN_PRODUCT_ID gold price=6\\.5/6\\.5 count=1 desc=S1"));
		assertOrder(pay, "91", "91false");

		relogin(stub);
		assertTrue(StandIn.saw("91 logout 1"));
		Await.until(() -> told.contains("exit"));
		assertTrue(StandIn.saw("91 exit page"));
	}

	@Test
	public void loginPurchaseReloginAndExitOfDuoku() {
		BeldelinProxyStub stub = init(new BeldelinProxyStubImpl4duoku());
		login(stub, "login -101 null");
		assertEquals(DKContainerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		StandIn.signIn("duoku", "7001", "session-7001");
		login(stub, "login 0 duoku_7001");
		assertTrue(PlatformServer.hits().stream()
				.anyMatch(h -> h.contains("{\"appid\":\"3000001\",\"uid\":\"7001\",\"token\":\"session-7001\"}")));
		assertEquals("[0 duoku purchase close, 0 duoku purchase close]",
				purchaseBoth(stub, "duoku", 1999, "充值关闭", "充值完成").toString());
		String pay = event("duoku screen 2001");
		// 1999 becomes cp_amount=19: the amount is cut to whole units, not rounded.
		assertTrue(pay, pay.contains("cp_amount=19") && pay.contains("cp_exchange_ratio=10") && pay.contains("cp_gamebi_name=元宝"));
		// The order id is taken out of the event so it can be checked against the pay description
		// and the server's order.
		String orderId = pay.replaceAll(".*cp_order_id=(duoku\\d{6}).*", "$1");
		assertTrue(pay, pay.contains("cp_pay_desc=" + orderId + "___3000001"));
		assertOrder(orderId, "duoku", "duokufalse");

		relogin(stub);
		assertTrue(StandIn.saw("duoku logout"));
		// DuoKu's exit shows no dialog, so the exit callback gets onNodialog.
		assertTrue(told.contains("no dialog"));
		stub.onDestroy(activity);
		assertTrue(StandIn.saw("duoku destroy"));
	}

	@Test
	public void aPurchaseWithoutAPlatformUserGetsTheServersRefusal() {
		List<String> purchases = new ArrayList<String>();
		for (BeldelinProxyStub stub : new BeldelinProxyStub[] { init(new BeldelinProxyStubImpl4nd91()),
				init(new BeldelinProxyStubImpl4duoku()) }) {
			stub.purchase(activity, "gold", 650, 10, "N0", (code, msg) -> purchases.add(code + " " + msg));
		}
		Await.until(() -> purchases.size() == 2);
		// Both stubs get code 4 from the server, before either channel's pay page opens.
		assertEquals("[4 請先登錄, 4 請先登錄]", purchases.toString());
		assertFalse(StandIn.saw("91 pay ") || StandIn.saw("duoku screen 2001"));
	}

	@Test
	public void returningFromTheBackgroundShows91sPausePageOnceAndDestroyReleasesThePlatform() {
		BeldelinProxyStub stub = init(new BeldelinProxyStubImpl4nd91());
		stub.onCreate(activity);
		stub.onPause(activity);
		stub.onStop(activity);
		stub.onResume(activity);
		assertFalse("still in the foreground", StandIn.saw("91 pause page"));
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// An empty process list makes the app look backgrounded, so the next resume shows the
		// pause page.
		shadowOf(manager).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		stub.onStop(activity);
		stub.onRestart(activity);
		stub.onResume(activity);
		// The second resume and the activity result must not show the page again: the count stays
		// at 1.
		stub.onResume(activity);
		stub.onActivityResult(activity, 1, Activity.RESULT_OK, null);
		assertEquals(1, StandIn.events().stream().filter(e -> e.equals("91 pause page")).count());
		stub.onDestroy(activity);
		assertTrue(StandIn.events().containsAll(List.of("91 toolbar recycled", "91 destroy")));
	}
}
