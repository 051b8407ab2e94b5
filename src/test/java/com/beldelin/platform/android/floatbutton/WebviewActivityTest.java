package com.beldelin.platform.android.floatbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Await;
import testsupport.Game;

/** The menu pages' JavaScript, the partner download and its install report. */
@RunWith(GameTestRunner.class)
public class WebviewActivityTest {
	private String game;
	private Application app;
	private SharedPreferences stored;

	@Before
	public void launch() {
		StandIn.reset();
		// A new package per test, so hits() and the stored downloads see only this test's reports.
		game = "org.Partner.Game" + System.nanoTime();
		app = RuntimeEnvironment.getApplication();
		Game.launch();
		// DownloadHelper keeps pending downloads here: emptied after a report succeeds, kept after
		// one fails.
		stored = app.getSharedPreferences(DownloadHelper.class.getName(), Context.MODE_PRIVATE);
	}

	private WebviewActivity open(String url) {
		Intent intent = new Intent(app, WebviewActivity.class);
		if (url != null) {
			intent.putExtra("url", url);
		}
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
	}

	private static WebView find(WebviewActivity activity) {
		android.view.ViewGroup content = activity.findViewById(android.R.id.content);
		android.view.ViewGroup layout = (android.view.ViewGroup) content.getChildAt(0);
		// The WebView is the second child of the activity's layout.
		return (WebView) layout.getChildAt(1);
	}

	private long hits(String act) {
		// Counts server hits for this act, matched with spaces around it, that name this test's
		// package.
		return PlatformServer.hits().stream().filter(h -> h.contains(" " + act + " ") && h.contains("packageName=" + game))
				.count();
	}

	/** Delivers the package-added broadcast to the receivers the manifest declares for it, as the system does. */
	private void packageAdded(String pkg) throws Exception {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
		// Exactly one receiver is declared for PACKAGE_ADDED; it is built through its no-argument
		// constructor and called directly.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
				.onReceive(app, added);
	}

	@Test
	public void thePagesJavaScriptWorksAndADownloadIsReportedOnceItsPackageIsAdded() throws Exception {
		BeldelinEntity user = Beldelin.BELDELIN_USER_ENTITY = Beldelin.login(app, "web" + System.nanoTime(), "pw");
		WebviewActivity page = open("http://api.tw.example/?act=Convert.getGameWall");
		WebviewActivity.WebAppInterface android = (WebviewActivity.WebAppInterface) shadowOf(find(page))
				.getJavascriptInterface("Android");
		android.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// Nothing to go back to on the first page.
		assertFalse(android.cangoback());

		android.download(game, "http://res.download.example/partner.apk");
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://res.download.example/partner.apk", download.getDataString());

		packageAdded(game);
		// Success sends one install report with the user id and drops the pending entry.
		Await.until(() -> hits("Convert.install") == 1 && stored.getAll().isEmpty());
		String hit = PlatformServer.hits().stream().filter(h -> h.contains("packageName=" + game)).collect(Collectors.joining());
		assertTrue(hit, hit.contains(" Convert.install ") && hit.contains("userId=" + user.getUserId()));

		android.goback();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aFailedInstallReportKeepsTheUrlAndAnUnknownPackageReportsNothing() throws Exception {
		String installActUrl = Configs.InstallActUrl;
		// Points the install report at another act. The report to it fails, so the pending URL is
		// kept.
		Configs.InstallActUrl = "http://api.tw.example/?act=Convert.gone";
		DownloadHelper.startDownload(open("http://api.tw.example/?act=Convert.getGameWall"), game,
				"http://res.download.example/partner.apk");
		// A package that was never downloaded reports nothing.
		packageAdded("some.other.app");
		packageAdded(game);
		Await.until(() -> hits("Convert.gone") == 1);
		// The kept entry reports again on the next add, and stays stored.
		packageAdded(game);
		Await.until(() -> hits("Convert.gone") == 2);
		assertEquals(1, stored.getAll().size());
		assertEquals(0, hits("Convert.install"));
		Configs.InstallActUrl = installActUrl;
	}

	@Test
	public void theWebViewShowsAnErrorPageOpensDownloadLinksOutsideAndCloses() {
		// Without a URL the page closes at once.
		assertTrue(open(null).isFinishing());
		WebviewActivity page = open("http://api.tw.example/?act=Notice.cs");
		WebView web = find(page);
		// A load error replaces the page with inline HTML that shows the error text and closes
		// through Android.finish().
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://api.tw.example/?act=Notice.cs");
		String error = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(error, error.contains(Configs.FLOAT_BUTTON_LANG_1) && error.contains("Android.finish()"));
		// An .apk link leaves the WebView for a VIEW intent; a platform link loads in place and
		// starts nothing.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://res.download.example/a.apk"));
		assertEquals("http://res.download.example/a.apk", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.tw.example/?act=Notice.forum"));
		assertEquals("http://api.tw.example/?act=Notice.forum", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(app).getNextStartedActivity());
		// a page off the platform's domain opens in the browser, not beside the page's bridge
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://partner.example.org/a"));
		assertEquals("http://partner.example.org/a", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("http://api.tw.example/?act=Notice.forum", shadowOf(web).getLastLoadedUrl());
		((WebviewActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).finish();
		assertTrue(page.isFinishing());
	}
}
