/* Stand-in for the ad server (api.adserver.example) and the floating button's server URLs, answered by the stand-in platform server. */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's answers for the start ad service (https://api.adserver.example/index.php)
 * and for the float button: its message poll (Notice.getNewMessage, with the menu's items), the
 * pages its menu opens and the install report of a partner game (Convert.install). The ads and
 * their images are held here; the images are plain placeholder PNG files. The setup, display
 * and click hits are kept by PlatformServer.hits() like every request.
 */
public final class AdActs {
	private static final String AD_HOST = "http://api.adserver.example";
	private static final String MENU_HOST = "http://api.tw.example";

	/** One ad: {id, display_position, open_type}. */
	private static final List<String[]> ads = new ArrayList<String[]>();
	private static int newMessages = 0;

	private AdActs() {
	}

	/** Registers the acts; the ad service starts with one ad (id 1) and there are no new messages. */
	public static void register() {
		synchronized (AdActs.class) {
			ads.clear();
			newMessages = 0;
		}
		addAd("1", 1, 0);
		PlatformServer.act("client.start", AdActs::start);
		PlatformServer.act("client.setup", p -> PlatformServer.reply(0, "ok", null));
		PlatformServer.act("client.display", p -> ad(p.get("ad_id")) == null
				? PlatformServer.reply(1, "no such ad", null) : PlatformServer.reply(0, "ok", null));
		PlatformServer.act("client.click", AdActs::click);
		PlatformServer.act("Notice.getNewMessage", AdActs::newMessage);
		PlatformServer.act("Convert.install", p -> p.get("packageName") == null || p.get("packageName").isEmpty()
				? PlatformServer.reply(1, "no package", null) : PlatformServer.reply(0, "ok", null));
		PlatformServer.act("Convert.getGameWall", p -> page("game wall",
				"<button onclick=\"Android.download('com.partner.game','http://res.download.example/partner.apk')\">"
						+ "download</button>"));
		PlatformServer.act("Notice.forum", p -> page("forum", ""));
		PlatformServer.act("Notice.cs", p -> page("messages", ""));
		PlatformServer.act("Convert.main", p -> page("tasks", ""));
		PlatformServer.act("Convert.gift", p -> page("gifts", ""));
		PlatformServer.act("/floatbutton/gift.png", p -> png(48, 48, 0xE91E63));
	}

	/** Adds an ad: display position 1 centre, 2 top, 3 bottom; open type 1 opens a web view, others the browser. */
	public static synchronized void addAd(String id, int displayPosition, int openType) {
		ads.add(new String[] { id, String.valueOf(displayPosition), String.valueOf(openType) });
		int colour = 0x2196F3 + id.hashCode() * 0x3571 & 0xFFFFFF;
		PlatformServer.act("/ads/" + id + "-h.png", p -> png(64, 36, colour));
		PlatformServer.act("/ads/" + id + "-v.png", p -> png(36, 64, colour ^ 0x404040));
	}

	/** Leaves the ad service with no ads to show. */
	public static synchronized void clearAds() {
		ads.clear();
	}

	/** The number of new messages the next polls report; 0 for none. */
	public static synchronized void setNewMessages(int count) {
		newMessages = count;
	}

	private static synchronized String[] ad(String id) {
		for (String[] ad : ads) {
			if (ad[0].equals(id)) {
				return ad;
			}
		}
		return null;
	}

	private static synchronized String start(Map<String, String> p) throws JSONException {
		JSONArray data = new JSONArray();
		for (String[] ad : ads) {
			data.put(new JSONObject().put("id", ad[0]).put("horizontal_pic", AD_HOST + "/ads/" + ad[0] + "-h.png")
					.put("vertical_pic", AD_HOST + "/ads/" + ad[0] + "-v.png").put("up_time", 0)
					.put("display_position", Integer.parseInt(ad[1])).put("open_type", Integer.parseInt(ad[2])));
		}
		return PlatformServer.reply(0, "ok", data);
	}

	/** The click URL is the ad's page: the hit is kept, and the page is what the click opens. */
	private static String click(Map<String, String> p) {
		String[] ad = ad(p.get("ad_id"));
		return ad == null ? null : page("ad " + ad[0], "");
	}

	/** retcode 0: no new message; any other retcode: new messages (the button shows its message icon). */
	private static synchronized String newMessage(Map<String, String> p) throws JSONException {
		JSONObject reply = new JSONObject();
		if (newMessages > 0) {
			reply.put("retcode", 1).put("retmsg", newMessages + " new messages")
					.put("data", new JSONObject().put("count", newMessages));
		} else {
			reply.put("retcode", 0).put("retmsg", "no new message");
		}
		JSONArray items = new JSONArray();
		items.put(item("粉絲頁", "beldelinFloatButtonView/pointsFree.png", "Convert.getGameWall"));
		items.put(item("好友圈", "beldelinFloatButtonView/forum.png", "Notice.forum"));
		items.put(item("消息中心", "beldelinFloatButtonView/customerService.png", "Notice.cs"));
		items.put(item("任務中心", "beldelinFloatButtonView/pointsMall.png", "Convert.main"));
		items.put(item("禮包", MENU_HOST + "/floatbutton/gift.png", "Convert.gift"));
		return reply.put("items", items).toString();
	}

	private static JSONObject item(String name, String imgUrl, String act) throws JSONException {
		return new JSONObject().put("name", name).put("imgUrl", imgUrl).put("locationUrl", MENU_HOST + "/?act=" + act);
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "<button onclick=\"Android.finish()\">close</button></body></html>";
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, rgb);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
