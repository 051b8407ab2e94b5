package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameTestRunner;
import standin.StandIn;
import testsupport.Game;

/** The engine's Facebook calls open Facebook's web dialogs for the manifest's app id. */
@RunWith(GameTestRunner.class)
public class FacebookHelperTest {
	private Activity game;

	@Before
	public void launch() {
		StandIn.reset();
		game = Game.launch().get();
	}

	private Uri nextDialog(String dialog) {
		// Each dialog opens as an ACTION_VIEW intent, which Robolectric records instead of
		// starting.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		Uri uri = intent.getData();
		// The query is cleared before comparing, so the order of the parameters does not matter.
		assertEquals("https://m.facebook.com/dialog/" + dialog, uri.buildUpon().clearQuery().build().toString());
		assertEquals("YOUR_FACEBOOK_APP_ID", uri.getQueryParameter("app_id"));
		return uri;
	}

	@Test
	public void shareAndRequestOpenTheirDialogsWithTheirTexts() {
		// fbshare and facebookSendRequest use built-in texts; facebookShare and facebookSendReq
		// pass on the caller's.
		FacebookHelper.fbshare();
		Uri feed = nextDialog("feed");
		assertEquals("仙剑奇缘", feed.getQueryParameter("name"));
		assertEquals("《仙劍奇緣》修仙大作，尋找你的女神!", feed.getQueryParameter("caption"));
		assertTrue(feed.getQueryParameter("description").startsWith("玄幻修仙ARPG大作"));
		assertEquals("https://itunes.apple.com/tw/app/xian-jian-qi-yuan/id880956769?l=zh&ls=1&mt=8",
				feed.getQueryParameter("link"));
		assertEquals("http://static.publisher.example/web/dark/fb_xj_icon.png", feed.getQueryParameter("picture"));

		FacebookHelper.facebookSendRequest();
		assertTrue(nextDialog("apprequests").getQueryParameter("message").startsWith("《仙劍奇緣》搖出你的女神"));

		// The & and ? in these values check encoding: getQueryParameter decodes, so an unencoded &
		// would split "D & more".
		FacebookHelper.facebookShare("N", "C", "D & more", "http://l.example/?a=1&b=2", "http://p.example/p.png");
		Uri share = nextDialog("feed");
		assertEquals("N", share.getQueryParameter("name"));
		assertEquals("C", share.getQueryParameter("caption"));
		assertEquals("D & more", share.getQueryParameter("description"));
		assertEquals("http://l.example/?a=1&b=2", share.getQueryParameter("link"));
		assertEquals("http://p.example/p.png", share.getQueryParameter("picture"));

		FacebookHelper.facebookSendReq("come & play");
		assertEquals("come & play", nextDialog("apprequests").getQueryParameter("message"));
	}
}
