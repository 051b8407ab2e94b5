package com.beldelin.platform.android.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.beldelin.platform.android.StoreRun;
import com.sec.android.iap.IAPConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameTestRunner;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** Samsung's item list through ItemListProcess.get12. */
@RunWith(GameTestRunner.class)
public class ItemListProcessTest {
	/**
	 * An explicit package, because bindService refuses implicit service intents from Android 5 on.
	 */
	private static final Intent IAP_SERVICE = new Intent("com.sec.android.iap.service.iapService")
			.setPackage("com.sec.android.iap");
	private Activity game;
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<Bundle> lists = new ArrayList<Bundle>();

	@Before
	public void setUp() {
		StandIn.reset();
		game = Game.launch().get();
	}

	/** Installs Samsung IAP, with or without its service. */
	private static void installIap(boolean withService) throws Exception {
		// Without the service, the package is present but nothing answers the bind intent.
		StoreRun.install("com.sec.android.iap");
		if (withService) {
			ComponentName service = new ComponentName("com.sec.android.iap", "com.sec.android.iap.service.IAPService");
			// Registering the service and a filter for its action lets the package manager resolve
			// the bind intent to it.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(service,
					new IntentFilter(IAP_SERVICE.getAction()));
		}
	}

	private void get12() {
		// Every result is kept in order, so the tests can check how many times the callback ran.
		// With these arguments the service is expected to see the range 1-15 and mode 0.
		new ItemListProcess().get12(game, "100000100001", "10", 0, (code, list) -> {
			codes.add(code);
			lists.add(list);
		});
	}

	@Test
	public void itemListOfTheServiceReachesTheCallback() throws Exception {
		installIap(true);
		List<String> items = Arrays.asList("{\"mItemId\":\"gem_60\"}", "{\"mItemId\":\"gem_120\"}");
		StoreRun.bind(IAP_SERVICE, new IAPConnector.Stub(items));
		get12();
		// The result reaches the callback through the main looper, which Await runs.
		Await.until(() -> !codes.isEmpty());
		assertEquals(0, (int) codes.get(0));
		assertEquals(items, lists.get(0).getStringArrayList("RESULT_LIST"));
		assertTrue(StandIn.saw("samsung getItemList 100000100001 1-15 10 mode 0"));
	}

	@Test
	public void unboundServiceAndInvalidPackageReportMinusOne() throws Exception {
		installIap(true);
		// A null binder makes the bind fail, which is reported with an alert and -1.
		StoreRun.bind(IAP_SERVICE, null);
		get12();
		Await.until(() -> !codes.isEmpty());
		assertEquals("In-app Purchase Service Bind failed.", StoreRun.alert());

		// Once the service is gone, the installed IAP package fails validation on the second call.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeService(
				new ComponentName("com.sec.android.iap", "com.sec.android.iap.service.IAPService"));
		get12();
		assertEquals("IAP Application installed in your device is not valid!!", StoreRun.alert());
		// Each failure calls back exactly once, with -1 and an empty bundle.
		assertEquals(Arrays.asList(-1, -1), codes);
		assertTrue(lists.get(0).isEmpty() && lists.get(1).isEmpty());
	}

	@Test
	public void withoutTheIapPackageItOffersToInstallIt() {
		// Samsung IAP is not installed here, so the call offers to install it and never reaches
		// the callback.
		get12();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's work is posted, so it must run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("samsungapps://ProductDetail/com.sec.android.iap", String.valueOf(install.getData()));
		assertTrue(codes.isEmpty());
	}
}
