package com.beldelin.platform.android.floatbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.evtator.ggplay.xjqytw.ShushanMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.AdActs;
import standin.GameTestRunner;
import standin.StandIn;
import testsupport.Await;
import testsupport.Views;
import testsupport.Game;

/** The floating assistant button that Beldelin.init starts. */
@RunWith(GameTestRunner.class)
public class FloatButtonTest {
	/** The Tw placeholders' colours (assets/beldelinFloatButtonViewTw). */
	private static final int DEFAULT = 0xFF1E88E5, MESSAGE = 0xFFE53935;
	private Application app;
	private ServiceController<BackgroundService> service;

	@Before
	public void launch() {
		// BackgroundService and Beldelin keep static state, so each test clears the user, the
		// message count and the last seen package and activity.
		StandIn.reset();
		Beldelin.logout(null);
		AdActs.setNewMessages(0);
		BackgroundService.lastOpenPkg = "";
		BackgroundService.lastTopActivity = "";
		app = RuntimeEnvironment.getApplication();
		Game.launch();
		// The game's own activity is on top, as the service expects when it starts.
		onTop(ShushanMainActivity.class.getName());
	}

	@After
	public void stop() {
		if (service != null) {
			service.destroy();
		}
		// Restores the poll interval that the message test lowers.
		Configs.GetNewMsgTime = 30 * 1000;
	}

	private void onTop(String activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Names starting with "other" are put in another package, which stands for a different app
		// on top.
		task.topActivity = new ComponentName(activity.startsWith("other") ? "other.app" : app.getPackageName(),
				activity);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Runs the service that Beldelin.init started, as the system would. */
	private void startService(boolean mayGetTasks) {
		// Without GET_TASKS the service stops itself; see the last test.
		if (mayGetTasks) {
			shadowOf(app).grantPermissions("android.permission.GET_TASKS");
		}
		Intent started;
		// Init may start other services first; they are skipped until BackgroundService's intent.
		// If it was never started, this fails with a NullPointerException.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(BackgroundService.class.getName()));
		// Start id 1, which the last test expects back from stopSelf.
		service = Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
	}

	private static BeldelinEntity login() {
		// A new account name on every call, so no test reuses another's login.
		return Beldelin.BELDELIN_USER_ENTITY = Beldelin.login(null, "float" + System.nanoTime(), "pw");
	}

	private static boolean shown() {
		// Shown means both the button's own flag and its view being in the window manager.
		return BackgroundService.floatBtn.getFloatButtonIsShowStatus() && windows().contains(BackgroundService.floatBtn);
	}

	private static int icon() {
		// Pixel (1,1) tells the default icon from the message icon by colour.
		return ((BitmapDrawable) BackgroundService.floatBtn.getDrawable()).getBitmap().getPixel(1, 1);
	}

	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private static void tap(View view) {
		// A down and an up 50 ms later at the same point, so the view sees a tap, not a drag.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void afterLoginWithTheGameOnTopTheButtonShowsAndItsMenuOpensPagesWithTheLoginCookies() throws Exception {
		startService(true);
		Await.until(() -> app.getPackageName().equals(BackgroundService.lastOpenPkg));
		assertFalse("no user: hidden", BackgroundService.floatBtn.getFloatButtonIsShowStatus());
		BeldelinEntity user = login();
		Await.until(FloatButtonTest::shown);
		assertEquals(DEFAULT, icon());

		tap(BackgroundService.floatBtn);
		assertFalse(BackgroundService.popWindow.wmIsDisMiss());
		// The menu is the last window added, above the button.
		View menu = windows().get(windows().size() - 1);
		List<String> names = new ArrayList<String>();
		for (TextView text : Views.all(menu, TextView.class)) {
			names.add(text.getText().toString());
		}
		JSONArray tabs = new JSONArray(Configs.defaultTabs);
		for (int i = 0; i < tabs.length(); i++) {
			assertTrue(names.toString(), names.contains(tabs.getJSONObject(i).getString("name")));
		}
		assertTrue(Views.all(menu, ImageView.class).stream().allMatch(img -> img.getDrawable() != null));

		// Menu items are tagged with their index; tag 0 is the first tab.
		LinearLayout first = (LinearLayout) menu.findViewWithTag(0);
		first.performClick();
		assertTrue(BackgroundService.popWindow.wmIsDisMiss());
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		assertEquals(tabs.getJSONObject(0).getString("locationUrl"), url);

		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
		WebView web = Views.all(activity.getWindow().getDecorView(), WebView.class).get(0);
		// The page adds the product id to the tab's URL before loading it.
		assertEquals(url + "&productId=" + Beldelin.PRODUCT_ID, shadowOf(web).getLastLoadedUrl());
		String cookies = CookieManager.getInstance().getCookie(shadowOf(web).getLastLoadedUrl());
		// The login's SSO cookies must be set for the page's URL.
		assertTrue(cookies, cookies.contains("KL_SSO=" + user.getKLSSO()));
		assertTrue(cookies, cookies.contains("KL_PERSON=" + user.getKLPERSON()));
	}

	@Test
	public void aMenuOfPlainNamesClosesOnATapAndOpensNoPage() {
		PopWindow<String> names = new PopWindow<String>(app);
		names.setData(List.of("news", "help"));
		names.showPopWindow(app, new View(app), 0, 0);
		windows().get(windows().size() - 1).findViewWithTag(1).performClick();
		assertTrue(names.wmIsDisMiss());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theMessagePollSwitchesTheIconAndBringsTheServersMenu() {
		// A 20 ms poll makes the message count change the icon quickly; stop() restores it.
		Configs.GetNewMsgTime = 20;
		AdActs.setNewMessages(2);
		startService(true);
		login();
		Await.until(() -> shown() && icon() == MESSAGE);
		AdActs.setNewMessages(0);
		Await.until(() -> icon() == DEFAULT);
		// the server's fifth item has an icon that is not in the assets: it is loaded from the server
		tap(BackgroundService.floatBtn);
		View menu = windows().get(windows().size() - 1);
		ImageView gift = Views.all(menu.findViewWithTag(4), ImageView.class).get(0);
		Await.until(() -> gift.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) gift.getDrawable()).getBitmap().getPixel(1, 1) == 0xFFE91E63);
	}

	@Test
	public void theButtonHidesWhileAnotherAppOrTheWebPageIsOnTop() {
		startService(true);
		login();
		Await.until(FloatButtonTest::shown);
		onTop("other.app.Main");
		Await.until(() -> !shown());
		onTop(ShushanMainActivity.class.getName());
		Await.until(FloatButtonTest::shown);
		// The button also hides under WebviewActivity, although it is in the game's own package.
		onTop(WebviewActivity.class.getName());
		Await.until(() -> !shown());
	}

	@Test
	public void withoutTheGetTasksPermissionTheServiceStopsAndTheButtonStaysHidden() {
		startService(false);
		login();
		// Without GET_TASKS the service stops with start id 1 and never records a package, yet the
		// button still exists, hidden.
		Await.until(() -> shadowOf(service.get()).getStopSelfId() == 1);
		assertNotNull(BackgroundService.floatBtn);
		assertFalse(BackgroundService.floatBtn.getFloatButtonIsShowStatus());
		assertEquals("", BackgroundService.lastOpenPkg);
	}
}
