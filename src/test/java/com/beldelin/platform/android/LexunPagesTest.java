package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.beldelin.platform.android.gamecenter.lexun.LexunDialog;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.GameTestRunner;
import testsupport.Await;
import testsupport.Views;

/** Lexun's login and payment pages (LexunDialog), driven through their JavaScript interface as the pages do. */
@RunWith(GameTestRunner.class)
public class LexunPagesTest extends ChannelRun {

	private static WebView web(Dialog page) {
		return Views.all(page.getWindow().getDecorView(), WebView.class).get(0);
	}

	private static LexunDialog page() {
		Await.until(() -> ShadowDialog.getLatestDialog() instanceof LexunDialog);
		return (LexunDialog) ShadowDialog.getLatestDialog();
	}

	/** What the page's script hands over when it has loaded: its body's HTML. */
	private static void showSource(LexunDialog page, String html) throws Exception {
		// "local_obj" is the name the page's interface is registered under. The method may be
		// non-public, so it is made accessible.
		Object js = shadowOf(web(page)).getJavascriptInterface("local_obj");
		Method showSource = js.getClass().getDeclaredMethod("showSource", String.class);
		showSource.setAccessible(true);
		showSource.invoke(js, html);
	}

	private static void backAndConfirm(LexunDialog page) {
		page.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the confirm button posted, so the close or login result is recorded.
		ShadowLooper.idleMainLooper();
	}

	private LexunDialog openLogin() {
		// Cleared so only this page's login result is seen.
		logins.clear();
		BeldelinSdkMarket.lexunLogin(game, false, regist);
		return page();
	}

	@Test
	public void loginPage() throws Exception {
		BeldelinSdkMarket.lexunInit(game, "lx-game", "lx-key");
		LexunDialog page = openLogin();
		assertEquals("http://yx.lexun.com/login/login.php?gid=lx-game",
				shadowOf(web(page)).getLastLoadedUrl());
		// a link on Lexun's host loads in the page; a link to another host opens outside it
		WebView view = web(page);
		// A link on the same host loads in the page.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://yx.lexun.com/login/reg.php");
		assertEquals("http://yx.lexun.com/login/reg.php", shadowOf(view).getLastLoadedUrl());
		// A link to another host leaves the page's URL unchanged and starts an ACTION_VIEW intent
		// instead.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/login.php");
		assertEquals("http://yx.lexun.com/login/reg.php", shadowOf(view).getLastLoadedUrl());
		Intent out = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://other.example/login.php", out.getDataString());
		String uid = newUid();
		// Result 1 logs in as "lexun_" + uid and closes the page; lxrn is kept in the auth prefs.
		showSource(page, "{\"result\":1,\"descr\":\"ok\",\"uid\":\"" + uid + "\",\"lxrn\":\"rn" + uid + "\"}");
		Await.until(() -> !logins.isEmpty());
		assertEquals("0 ok lexun_" + uid, logins.get(0));
		assertFalse(page.isShowing());
		assertEquals("rn" + uid, pref("beldelin.lexun.auth.pref.key", "lxrn"));
		showSource(page = openLogin(), "{\"result\":0,\"descr\":\"密码错误\"}");
		// Result 0 answers -10 with the page's descr.
		assertEquals("[-10 密码错误]", logins.toString());
		backAndConfirm(page = openLogin());
		// Backing out and confirming answers -12.
		assertEquals("[-12 取消登录]", logins.toString());
		// the page's loading spinner, cancelled
		view = web(page = openLogin());
		shadowOf(view).getWebViewClient().onPageStarted(view, "http://yx.lexun.com/", null);
		Dialog spinner = ShadowDialog.getLatestDialog();
		// Cancelling the loading spinner answers -13 and closes the page too.
		spinner.cancel();
		Await.until(() -> !logins.isEmpty());
		assertEquals("[-13 cancel]", logins.toString());
		assertFalse(page.isShowing());
	}

	@Test
	public void paymentPage() throws Exception {
		BeldelinSdkMarket.lexunInit(game, "lx-game", "lx-key");
		platformUser();
		BeldelinSdkMarket.lexunPay(game, "cp-1");
		LexunDialog page = page();
		String url = shadowOf(web(page)).getLastLoadedUrl();
		// The page carries the server order "lexun" + digits and lxrn=register.
		assertTrue(url, url.matches("http://yx.lexun.com/pay/go_lx.php\\?gid=lx-game&.*&fromorder=lexun\\d+&lxrn=register&.*"));
		showSource(page, "<p>充值成功</p>");
		assertEquals("[0 lexun onPaymentCompleted]", closes.toString());
		closes.clear();
		BeldelinSdkMarket.lexunPay(game, "cp-2");
		// Waits for the new dialog, so page() does not return the closed first page.
		Await.until(() -> ShadowDialog.getLatestDialog() != page);
		backAndConfirm(page());
		// Backing out closes the purchase the same way as paying; only the toast differs.
		assertEquals("[0 lexun onPaymentCompleted]", closes.toString());
		assertEquals("取消充值", ShadowToast.getTextOfLatestToast());
	}
}
