/* Stand-in for the game's platform server (api.tw.example, api.cn.example) on this machine. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's platform server (the location's API host, http://api.tw.example/ and
 * http://api.cn.example/), a small HTTP server on this machine that the run's hosts file points
 * those names at. It keeps accounts and orders in memory and answers the act= requests from what
 * it is sent: account and third-party logins, order creation, verification of the receipts the
 * store stand-ins issued, and the cashier and channel payment pages. With the system property standin.keystore
 * (a keystore the build makes with keytool, password "standin") it also answers https on port 443,
 * for the ad server and the vendors' own https hosts that the hosts file points here.
 */
public final class PlatformServer {

	/** One act= request: the request's parameters in, the reply out (a String, or byte[] for a file). */
	public interface Act {
		Object answer(Map<String, String> params) throws JSONException;
	}

	private static final Map<String, Act> acts = new ConcurrentHashMap<String, Act>();
	private static final List<String> hits = new ArrayList<String>();
	private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private static final Map<String, String[]> channelUsers = new HashMap<String, String[]>();
	private static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	private static final Map<String, String> receipts = new HashMap<String, String>();
	/** The fields of each store's receipt as the game sends them on, in the order the store issued them. */
	private static final Map<String, String[]> RECEIPT_FIELDS = Map.of("googleplay",
			new String[] { "signeddata", "signature" }, "amazon", new String[] { "purchasetoken" }, "naver",
			new String[] { "result" });
	private static int nextUid = 10001, nextOrder = 1;
	private static HttpServer server;
	private static HttpsServer httpsServer;

	private PlatformServer() {
	}

	/** Registers the answer to an act (or to a path such as /ads/1.png); returns the one it replaces. */
	public static Act act(String name, Act act) {
		return acts.put(name, act);
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		registerPlatformActs();
		AdActs.register();
		AppotaActs.register();
		AnzhiActs.register();
		String ip = System.getProperty("standin.ip", "127.0.0.1");
		server = HttpServer.create(new InetSocketAddress(ip, 80), 0);
		server.createContext("/", PlatformServer::serve);
		server.start();
		String keystore = System.getProperty("standin.keystore");
		if (keystore != null) {
			try {
				char[] password = "standin".toCharArray();
				KeyStore keys = KeyStore.getInstance("PKCS12");
				keys.load(new FileInputStream(keystore), password);
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, password);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				httpsServer = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
				httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
				httpsServer.createContext("/", PlatformServer::serve);
				httpsServer.start();
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (httpsServer != null) {
			httpsServer.stop(0);
			httpsServer = null;
		}
	}

	/** Every request the server got, as "host act-or-path {params}" (params with the raw body as "@body"). */
	public static synchronized List<String> hits() {
		return new ArrayList<String>(hits);
	}

	public static synchronized Map<String, String> order(String orderId) {
		return orders.get(orderId);
	}

	private static void serve(HttpExchange ex) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		params.put("@body", body.toString("UTF-8"));
		parse(body.toString("UTF-8"), params);
		String path = ex.getRequestURI().getPath();
		String name = params.containsKey("act") ? params.get("act") : path;
		synchronized (PlatformServer.class) {
			hits.add(ex.getRequestHeaders().getFirst("Host") + " " + name + " " + params);
		}
		Act act = acts.get(name);
		byte[] out;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			Object reply = act == null ? null : act.answer(params);
			if (reply == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (reply instanceof byte[]) {
				out = (byte[]) reply;
				type = "image/png";
			} else {
				String text = (String) reply;
				if (text.startsWith("<")) {
					type = "text/html; charset=utf-8";
				}
				out = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public static String reply(int retcode, String retmsg, Object data) throws JSONException {
		JSONObject reply = new JSONObject().put("retcode", retcode).put("retmsg", retmsg);
		if (data != null) {
			reply.put("data", data);
		}
		return reply.toString();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** A user's login data: {uid, uname, password}. */
	private static JSONObject userData(String[] user, boolean isNew) throws JSONException {
		return new JSONObject().put("uid", user[0]).put("uname", user[1]).put("isnew", isNew ? 1 : 0)
				.put("klsso", Integer.toHexString((user[0] + user[1]).hashCode()) + Long.toHexString(System.nanoTime()))
				.put("klperson", "person_" + user[0]);
	}

	private static synchronized String login(Map<String, String> p) throws JSONException {
		String name = p.get("username"), pass = p.get("userpass");
		if (empty(name) || empty(pass)) {
			return reply(1, "帳號和密碼不能為空", null);
		}
		String[] user = accounts.get(name);
		boolean isNew = user == null;
		if (isNew) {
			user = new String[] { String.valueOf(nextUid++), name, pass };
			accounts.put(name, user);
		} else if (!user[2].equals(pass)) {
			return reply(2, "密碼錯誤", null);
		}
		return reply(0, "ok", userData(user, isNew));
	}

	/** Finds or creates the platform user for the channel's user id in the login data. */
	private static synchronized String thirdPartyLogin(Map<String, String> p) throws JSONException {
		String channel = p.get("partner");
		JSONObject data = new JSONObject(p.get("data") == null ? "{}" : p.get("data"));
		String uid = data.optString("uid", data.optString("sid", data.optString("userid", "")));
		if (empty(uid)) {
			// a channel that sends only its token or code: the token stands for its user
			uid = data.optString("code", data.optString("token", data.optString("access_token", "")));
		}
		if (empty(channel) || empty(uid)) {
			return reply(3, "第三方登錄資料不全", null);
		}
		String key = channel + ":" + uid;
		String[] user = channelUsers.get(key);
		boolean isNew = user == null;
		if (isNew) {
			user = new String[] { String.valueOf(nextUid++), channel + "_" + uid, "" };
			channelUsers.put(key, user);
		}
		String token = data.optString("token", data.optString("access_token", ""));
		JSONObject thirdParty = new JSONObject().put("sid", uid).put("access_token", token)
				.put("refresh_token", Integer.toHexString((key + token).hashCode()));
		return reply(0, "ok", userData(user, isNew).put("thirdparty", thirdParty.toString()));
	}

	/** Creates an order for a signed-in user; each call gets a new order id. */
	private static synchronized String createOrder(Map<String, String> p) throws JSONException {
		if (empty(p.get("uid"))) {
			return reply(4, "請先登錄", null);
		}
		String orderId = String.format("%s%06d", p.get("channel"), nextOrder++);
		orders.put(orderId, new HashMap<String, String>(p));
		JSONObject data = new JSONObject().put("order_id", orderId);
		if ("kkkwan".equals(p.get("channel"))) {
			data.put("sign", Integer.toHexString(orderId.hashCode())).put("access_token", "kkk_" + p.get("uid"))
					.put("refresh_token", "kkkr_" + p.get("uid"));
		} else if ("zingme".equals(p.get("channel"))) {
			data.put("encodedData", java.util.Base64.getEncoder()
					.encodeToString((orderId + "|" + p.get("ext")).getBytes(StandardCharsets.UTF_8)));
		}
		return reply(0, "ok", data);
	}

	/** Accepts a store receipt once, for a signed-in user, when it has all its fields and the store issued it. */
	private static synchronized String verify(Map<String, String> p) throws JSONException {
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (empty(e.getValue()) && !e.getKey().startsWith("@") && !e.getKey().equals("partnersorderid")
					&& !e.getKey().equals("productid")) {
				return reply(5, "收據不完整: " + e.getKey(), null);
			}
		}
		String[] fields = RECEIPT_FIELDS.getOrDefault(p.get("channel"), new String[0]);
		String[] receipt = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			receipt[i] = p.get(fields[i]);
		}
		if (!StandIn.issued(p.get("channel"), receipt)) {
			return reply(7, "收據無效", null);
		}
		String key = p.get("channel") + ":" + p.get("signeddata") + p.get("purchasetoken") + p.get("result");
		if (receipts.containsKey(key)) {
			return reply(6, "收據已使用", null);
		}
		receipts.put(key, p.get("uid"));
		return reply(0, "ok", null);
	}

	private static String page(String title, Map<String, String> p) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>" + p
				+ "</p><button onclick=\"js2java.beldelinClose()\">close</button></body></html>";
	}

	private static void registerPlatformActs() {
		act("User.login", PlatformServer::login);
		act("User.thirdPartyLogin", PlatformServer::thirdPartyLogin);
		act("Order.create", PlatformServer::createOrder);
		act("Pay.verify", PlatformServer::verify);
		act("Pay.cashier", p -> page("cashier", p));
		act("Pay.channel", p -> page("pay " + p.get("channel"), p));
		act("User.mobileCenter", p -> page("mobile center", p));
	}
}
