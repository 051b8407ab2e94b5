package com.beldelin.platform.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.beldelin.platform.android.ChannelSdkMarketTest.assertOrder;
import static com.beldelin.platform.android.ChannelSdkMarketTest.awaitToast;
import static com.beldelin.platform.android.ChannelSdkMarketTest.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiApp;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiCardPayActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Views;

/** Xiaomi's login and payments, with XiaomiApp as the Application as in a Xiaomi build. */
@RunWith(GameTestRunner.class)
@Config(application = XiaomiApp.class)
public class XiaomiChannelTest extends ChannelRun {
	/**
	 * Null until the login callback runs; login() waits on code, so both must start unset in each
	 * test.
	 */
	private Integer code;
	private String msg;

	private void login() {
		// The callback only records code and message; the tests read the outcome from these
		// fields.
		BeldelinSdkMarket.xiaoMiLogin(game, "28823037", "key", false, (c, m, user) -> {
			code = c;
			msg = m;
		});
		Await.until(() -> code != null);
	}

	@Test
	public void theApplicationSetsTheSdkUpAndLoginGetsThePlatformUser() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof XiaomiApp);
		assertNotNull(XiaomiApp.appInfo);
		assertNotNull(MiCommplatform.getInstance());
		BeldelinSdkMarket.xiaomiSetOrientation(false);
		BeldelinSdkMarket.xiaomiInit(RuntimeEnvironment.getApplication(), "28823037", "key");
		assertTrue(StandIn.saw("xiaomi init XiaomiApp"));

		// The account the SDK hands back on login. Without a sign-in, login fails as in the next
		// test.
		StandIn.signIn("xiaomi", "8001", "session-8001");
		login();
		// The message is the assertion text, so a failed login shows the SDK's reason.
		assertEquals(msg, Integer.valueOf(0), code);
		assertEquals("xiaomi_8001", Beldelin.BELDELIN_USER_ENTITY.getUname());
		// The platform server must have got the SDK's appid, token and uid; the substring also
		// fixes their order in the JSON.
		assertTrue(PlatformServer.hits().stream()
				.anyMatch(h -> h.contains("\"appid\":\"28823037\",\"token\":\"session-8001\",\"uid\":\"8001\"")));

		List<Integer> logout = new ArrayList<Integer>();
		BeldelinSdkMarket.xiaoMiLogout((c, account) -> logout.add(c));
		Await.until(() -> logout.size() == 1);
		assertTrue(StandIn.saw("xiaomi logout"));
	}

	@Test
	public void loginWithoutAnAccountReportsItsFailure() {
		login();
		assertEquals(Integer.valueOf(-104), code);
		assertEquals("登录失败", msg);
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
	}

	@Test
	public void paymentEndsThePurchasePaidOrNot() {
		StandIn.signIn("xiaomi", "8002", "session-8002");
		login();
		// A Runnable so pay() can run the same purchase twice. Paid or not, it ends with
		// onPaymentCompleted code 0; only the message differs.
		Runnable purchase = () -> BeldelinSdkMarket.xiaoMiPurchase(game, 60, new Bundle(), "X1");
		assertArrayEquals(new String[] { "0 xiaomi onPaymentCompleted", "取消购买" }, pay("xiaomi", false, purchase));
		assertArrayEquals(new String[] { "0 xiaomi onPaymentCompleted", "购买成功" }, pay("xiaomi", true, purchase));
	}

	@Test
	public void cardPaymentShowsTheFormAndPaysWithItsFields() {
		StandIn.signIn("xiaomi", "8003", "session-8003");
		login();
		BeldelinSdkMarket.xiaoMiCardPurchase(game, "X3");
		Await.until(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(XiaomiCardPayActivity.class.getName(), started.getComponent().getClassName());
		XiaomiCardPayActivity form = Robolectric.buildActivity(XiaomiCardPayActivity.class, started).setup().get();
		View root = form.getWindow().getDecorView();
		// The third card type, which the pay event later shows as TELECOM; idling runs the
		// selection's posted work before the fields are filled.
		Views.all(root, Spinner.class).get(0).setSelection(2);
		ShadowLooper.idleMainLooper();
		List<EditText> fields = Views.all(root, EditText.class);
		fields.get(0).setText("1234567890");
		fields.get(1).setText("secret");
		fields.get(2).setText("50");
		Button pay = Views.all(root, Button.class).get(0);
		pay.performClick();
		// While unpaid, the form reports the failure code and stays open, so the same button can
		// be pressed again.
		awaitToast("购买失败:-18003");
		assertFalse(form.isFinishing());
		String event = event("xiaomi card pay ");
		// The order id starts with the channel name, and assertOrder ties it to the game's order
		// X3.
		assertTrue(event, event.startsWith("xiaomi card pay TELECOM num=1234567890 pass=secret order=xiaomi"));
		assertTrue(event, event.contains(" amount=50 data="));
		assertOrder(event, "xiaomi", "X3");

		// Once paid, a second click on the same form succeeds and closes it.
		StandIn.setPaid("xiaomi", true);
		pay.performClick();
		awaitToast("您的充值已成功");
		assertTrue(form.isFinishing());
	}
}
