package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldelin.platform.android.alipay.AlipayApi;
import com.beldelin.platform.android.amazon.AmazonSdk;
import com.beldelin.platform.android.floatbutton.BackgroundService;
import com.beldelin.platform.android.floatbutton.Configs;
import com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity;
import com.beldelin.platform.android.paypal.PaypalApi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's entry point: account login, the cashier, orders and the platform server's
 * payment verification. Every request goes to the location's API host (see floatbutton/Configs).
 */
public class Beldelin {

	private static final String TAG = Beldelin.class.getName();

	/**
	 * Empty until init. apiUrl reads it on every call.
	 */
	public static String SERVICE_LOCATION = "";
	public static String PRODUCT_ID = "";
	public static String SERVER_ID = "";
	public static boolean DEBUG_MODE = false;

	public static BeldelinEntity BELDELIN_USER_ENTITY = null;
	public static PurchaseDialogListener BELDELIN_PURCHASE_DIALOG_LISTENER = null;
	/**
	 * getOrder, getPurchaseCustomData and googlePlayPurchaseV3 read this when they run, so it must
	 * be set before them.
	 */
	public static String PAY_PARTENERS_ORDER_ID = "";
	/** Channel data sent with the next order only: getOrder takes it and clears it. */
	public static String PAY_ORDER_EXT = "";
	/** The channel data of the last third-party login, as the server returned it. */
	public static String THIRD_PARTY_INFO_DATA = null;

	/** The texts of the cashier's back-key question and of the channel pages' close question. */
	public static String NOTICE_LANAGE_1 = "確定要離開儲值頁面嗎？";
	public static String NOTICE_LANAGE_2 = "確定";
	public static String NOTICE_LANAGE_3 = "取消";
	public static String NOTICE_LANAGE_4 = "確定要離開登錄頁面嗎？";

	/** The platform server's pages and notify URLs; init points them at the location's host. */
	public static String MOBILE_CENTER_URL, APPOTA_CONFIG_INTERFACE, APPOTA_PAYMENT_INTERFACE,
			UC_PAYMENT_INTERFACE, LENOVO_PAYMENT_INTERFACE, BAIDU_PAYMENT_INTERFACE,
			HUAWEI_PAYMENT_INTERFACE, APPCHINA_PAYMENT_INTERFACE, LEXUN_PAYMENT_INTERFACE,
			NEARME_PAYMENT_INTERFACE, KKKWAN_PAYMENT_INTERFACE, QIHOO_360_PAYMENT_INTERFACE,
			SUMSUNG_PAYMENT_INTERFACE;

	private static Context mContext = null;
	/**
	 * Bound to the main looper, so everything posted here runs on the UI thread, whichever thread
	 * posts it.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface LoginListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);
	}

	public interface RegistListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);
	}

	public interface PurchaseDialogListener {
		void onComplete(int resultCode, String respone);
	}

	public interface PurchaseListener {
		void onComplete(int code, String msg);
	}

	public interface GetOrderListener {
		void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity);
	}

	public interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onFileNotFoundException(FileNotFoundException e);

		void onMalformedURLException(MalformedURLException e);
	}

	public interface initCallback {
		void onComplete(int retCode, String retMsg);
	}

	public interface ExitCallback {
		void onComplete();

		void onNodialog();
	}

	public interface OnExitCompleteListener {
		void onComplete();
	}

	public interface LogoutListener {
		void onLogout(String reason);
	}

	/**
	 * Must run before any request. It sets the location every URL is built from and the context
	 * the unfinished-purchase store uses.
	 */
	public static void init(Activity activity, String location, String productId, String reserve1,
			String reserve2, String reserve3, boolean debug) {
		mContext = activity;
		SERVICE_LOCATION = location;
		PRODUCT_ID = productId;
		DEBUG_MODE = debug;
		Configs.init(location);
		// SERVICE_LOCATION is set above, so these URLs carry the new location; changing the
		// location later leaves them as they are.
		MOBILE_CENTER_URL = apiUrl("User.mobileCenter");
		APPOTA_CONFIG_INTERFACE = apiUrl("Appota.config");
		APPOTA_PAYMENT_INTERFACE = notifyUrl("appota");
		UC_PAYMENT_INTERFACE = notifyUrl("uc");
		LENOVO_PAYMENT_INTERFACE = notifyUrl("lenovo");
		BAIDU_PAYMENT_INTERFACE = notifyUrl("baidu");
		HUAWEI_PAYMENT_INTERFACE = notifyUrl("huawei");
		APPCHINA_PAYMENT_INTERFACE = notifyUrl("appchina");
		LEXUN_PAYMENT_INTERFACE = notifyUrl("lexun");
		NEARME_PAYMENT_INTERFACE = notifyUrl("nearme");
		KKKWAN_PAYMENT_INTERFACE = notifyUrl("kkkwan");
		QIHOO_360_PAYMENT_INTERFACE = notifyUrl("360");
		SUMSUNG_PAYMENT_INTERFACE = notifyUrl("sumsung");
		activity.startService(new Intent(activity, BackgroundService.class));
	}

	public static void initServer(String serverId) {
		SERVER_ID = serverId;
	}

	static String apiUrl(String act) {
		return "http://api." + SERVICE_LOCATION + ".example/?act=" + act;
	}

	private static String notifyUrl(String channel) {
		// Example: "uc" gives the Pay.notify URL plus "&channel=uc".
		return apiUrl("Pay.notify") + "&channel=" + channel;
	}

	private static String userId() {
		// Empty when nobody is logged in, so requests then go out with an empty uid.
		return BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUserId();
	}

	/** Posts a request to the platform server and returns its parsed reply. */
	private static JSONObject request(String act, Bundle params) throws IOException, JSONException {
		// Writes productid into the caller's Bundle, replacing any value it had. The call blocks
		// on the network.
		params.putString("productid", PRODUCT_ID);
		return BeldelinUtil.parseJson(BeldelinUtil.openUrl(apiUrl(act), "POST", params, ""));
	}

	/** Reads a login reply into an entity; a reply the server refused keeps only its code and message. */
	private static BeldelinEntity toEntity(JSONObject reply) {
		BeldelinEntity entity = new BeldelinEntity();
		// A reply without retcode counts as failure -1; a missing retmsg becomes an empty string.
		entity.setRetCode(reply.optInt("retcode", -1));
		entity.setRetMsg(reply.optString("retmsg"));
		JSONObject data = reply.optJSONObject("data");
		// User fields are filled only for code 0 with a data object; otherwise they stay unset.
		if (entity.getRetCode() == 0 && data != null) {
			entity.setUname(data.optString("uname"));
			entity.setUserId(data.optString("uid"));
			entity.setKLSSO(data.optString("klsso"));
			entity.setKLPERSON(data.optString("klperson"));
			// Only isnew equal to 1 marks a new user; an absent or any other value means false.
			entity.setIsNewUser(data.optInt("isnew") == 1);
		}
		return entity;
	}

	private static BeldelinEntity failed(int code, Exception e) {
		BeldelinEntity entity = new BeldelinEntity();
		entity.setRetCode(code);
		// String.valueOf turns a null exception message into the text "null" rather than failing.
		entity.setRetMsg(String.valueOf(e.getMessage()));
		return entity;
	}

	/** Logs in with a platform account; it blocks, so it runs off the UI thread. */
	public static BeldelinEntity login(Context context, String account, String password) {
		Bundle params = new Bundle();
		params.putString("username", account);
		params.putString("userpass", password);
		return loginWith(params);
	}

	private static BeldelinEntity loginWith(Bundle params) {
		try {
			return toEntity(request("User.login", params));
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "login: " + e);
			return failed(-1, e);
		}
	}

	/** A platform login with the given parameters, reported on the UI thread; a success is kept. */
	public static void loginRequst(Context context, final Bundle parameters, final LoginListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final BeldelinEntity entity = loginWith(parameters);
				// The result is applied on the UI thread, so BELDELIN_USER_ENTITY changes there
				// before the listener runs.
				mainHandler.post(new Runnable() {
					public void run() {
						// A failed login leaves any earlier user in place.
						if (entity.getRetCode() == 0) {
							BELDELIN_USER_ENTITY = entity;
						}
						listener.onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
					}
				});
			}
		}).start();
	}

	/** Shows the platform's login dialog; a failed login keeps it open for another try. */
	public static void doLogin(Context context, final LoginListener listener) {
		final Dialog dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(context);
		account.setHint("帳號");
		final EditText password = new EditText(context);
		password.setHint("密碼");
		// Masks the typed password.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(context);
		login.setText("登錄");
		layout.addView(account);
		layout.addView(password);
		layout.addView(login);
		dialog.setContentView(layout);
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle params = new Bundle();
				params.putString("username", account.getText().toString());
				params.putString("userpass", password.getText().toString());
				// Each click starts its own request. The dialog closes only on a success, and the
				// listener hears every attempt.
				loginRequst(v.getContext(), params, new LoginListener() {
					public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
						if (retCode == 0) {
							dialog.dismiss();
						}
						listener.onComplete(retCode, retMsg, beldelinEntity);
					}
				});
			}
		});
		dialog.show();
	}

	/** Signs in a channel's account: the server finds or creates the platform user for it. */
	public static void thirdPartyLogin(Context context, final String checkSign, final String channel,
			boolean debug, final RegistListener listener) {
		new Thread(new Runnable() {
			public void run() {
				BeldelinEntity entity;
				String info = null;
				try {
					Bundle params = new Bundle();
					params.putString("partner", channel);
					params.putString("data", checkSign);
					JSONObject reply = request("User.thirdPartyLogin", params);
					entity = toEntity(reply);
					JSONObject data = reply.optJSONObject("data");
					// Null when data or its thirdparty entry is absent; a successful login then
					// clears THIRD_PARTY_INFO_DATA.
					info = data == null ? null : data.optString("thirdparty", null);
				} catch (Exception e) {
					entity = failed(-1, e);
				}
				final BeldelinEntity result = entity;
				final String thirdPartyInfo = info;
				mainHandler.post(new Runnable() {
					public void run() {
						// Both values change together, and only on success; a failed channel login
						// keeps the previous user.
						if (result.getRetCode() == 0) {
							BELDELIN_USER_ENTITY = result;
							THIRD_PARTY_INFO_DATA = thirdPartyInfo;
						}
						listener.onComplete(result.getRetCode(), result.getRetMsg(), result);
					}
				});
			}
		}).start();
	}

	public static void logout(Context context) {
		// Clears only the local state; no request reaches the server.
		BELDELIN_USER_ENTITY = null;
		THIRD_PARTY_INFO_DATA = null;
	}

	public static void initAd(Context context, String packageName) {
		BeldelinAdView.getInstance().showStartAd(context);
	}

	public static void setPartenersOrderId(String partnersOrderId) {
		PAY_PARTENERS_ORDER_ID = partnersOrderId;
	}

	/** Keeps the order id and listener of a purchase that goes straight to one channel. */
	public static void prepareSingleChannelPurchase(Context context, String cpOrderId,
			PurchaseDialogListener listener) {
		setPartenersOrderId(cpOrderId);
		// The newest purchase replaces the listener, so purchaseClose reaches only the latest one.
		BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
	}

	/** Opens the cashier: the server's payment page for this user, server, product and order. */
	public static void purchase(Activity activity, String partnersOrderId, PurchaseDialogListener listener) {
		prepareSingleChannelPurchase(activity, partnersOrderId, listener);
		// Each pair from query starts with '&', so they follow "act=Pay.cashier" directly. userId
		// is read now and is empty when nobody is logged in.
		new BeldeLinDialog(activity, apiUrl("Pay.cashier") + query("uid", userId(), "sid", SERVER_ID,
				"pid", PRODUCT_ID, "orderid", partnersOrderId)).show();
	}

	/** Ends the purchase by handing the message to the purchase's listener. */
	public static void purchaseClose(String msg) {
		BeldelinUtil.logd(TAG, "purchaseClose:" + msg);
		if (BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
			// Always reports code 0, so listeners tell outcomes apart only by the message. The
			// listener is kept, so a later close reaches it again.
			BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, msg);
		}
	}

	private static String query(String... keyValues) {
		StringBuilder sb = new StringBuilder();
		try {
			// Pairs are read two at a time, and an odd trailing key is dropped. Values are
			// URL-encoded with null sent as empty, and keys go as given. Example: ("name", "a b")
			// gives "&name=a+b".
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				sb.append('&').append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** Has the server create an order for the channel; the listener gets the reply's data. */
	public static void getOrder(final String channel, final GetOrderListener listener) {
		// the extension belongs to this order alone: a channel that sets none sends an empty one
		final String ext = PAY_ORDER_EXT;
		PAY_ORDER_EXT = "";
		// Unlike ext, SERVER_ID, PAY_PARTENERS_ORDER_ID and the user id are read inside the
		// thread, so a change right after this call can still reach this order.
		new Thread(new Runnable() {
			public void run() {
				try {
					Bundle params = new Bundle();
					params.putString("channel", channel);
					params.putString("uid", userId());
					params.putString("sid", SERVER_ID);
					params.putString("partnersorderid", PAY_PARTENERS_ORDER_ID);
					params.putString("ext", ext);
					JSONObject reply = request("Order.create", params);
					// The listener runs on this worker thread, not the UI thread; listeners must
					// post UI work themselves.
					listener.onComplete(reply.optInt("retcode", -1), reply.optString("retmsg"),
							new BeldelinDataEntity(reply.optString("data")));
				} catch (Exception e) {
					// Any failure reaches the listener as code -1 with the exception's message and
					// empty data.
					listener.onComplete(-1, String.valueOf(e.getMessage()), new BeldelinDataEntity(""));
				}
			}
		}).start();
	}

	/** The custom data a channel payment carries back to the server's notify URL. */
	public static String getPurchaseCustomData() {
		List<String> list = new ArrayList<String>();
		// Each entry joins key and value with ":", e.g. uid":"42. Values are read now and inserted
		// as they are.
		list.add("uid\":\"" + userId());
		list.add("sid\":\"" + SERVER_ID);
		list.add("pid\":\"" + PRODUCT_ID);
		list.add("partnersorderid\":\"" + PAY_PARTENERS_ORDER_ID);
		return BeldelinUtil.listToJson(list);
	}

	/** Requests the url off the UI thread and reports to the listener on that thread. */
	public static void asyncRequest(final String url, final Bundle params, final String method,
			final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// All callbacks run on this worker thread. The two narrower catches must stay
					// before IOException, since both are its subclasses.
					listener.onComplete(BeldelinUtil.openUrl(url, method, params, ""));
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e);
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}).start();
	}

	// ---- the cashier's payment methods ----

	private static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void googlePlayPurchaseV3(Context context, String goodsId) {
		Intent intent = new Intent(context, GooglePlayV3Activity.class);
		intent.putExtra("sku", goodsId);
		// This is the partner order id kept by purchase or prepareSingleChannelPurchase, so set it
		// first.
		intent.putExtra("orderId", PAY_PARTENERS_ORDER_ID);
		// Orientation is read from the current configuration at call time.
		intent.putExtra("isLandscape", isLandscape(context));
		context.startActivity(intent);
	}

	/** The listener of a platform order: on success it runs the channel's payment on the UI thread. */
	private abstract static class OrderTask implements GetOrderListener {
		final Context context;

		OrderTask(Context context) {
			this.context = context;
		}

		abstract void pay(String orderId, JSONObject data);

		public void onComplete(int retCode, String retMsg, BeldelinDataEntity entity) {
			// A refusal shows the server's message and closes the purchase; no payment starts.
			if (retCode != 0) {
				BeldelinToastUtil.showMessage(context, retMsg);
				purchaseClose(retMsg);
				return;
			}
			try {
				final JSONObject data = BeldelinUtil.parseJson(entity.getData());
				final String orderId = data.getString("order_id");
				// getOrder calls this on its worker thread, so pay is posted to the UI thread. The
				// whole reply data goes along for channels that need more than the id.
				mainHandler.post(new Runnable() {
					public void run() {
						pay(orderId, data);
					}
				});
			} catch (JSONException e) {
				// A missing order_id ends the purchase with the fixed message.
				BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
				purchaseClose("生成订单失败，请稍后再试");
			}
		}
	}

	public static void amazonPurchase(final Activity activity, final String goodsId) {
		getOrder("amazon", new OrderTask(activity) {
			void pay(String orderId, JSONObject data) {
				AmazonSdk.purchase(activity, orderId, goodsId);
			}
		});
	}

	public static void paypalPurchase(final Context context, final String goodsName, final String price) {
		getOrder("paypal", new OrderTask(context) {
			void pay(String orderId, JSONObject data) {
				// userId and SERVICE_LOCATION are read when the order arrives, not when the
				// purchase began.
				PaypalApi.purchase(context, goodsName, price, userId(), orderId, SERVICE_LOCATION);
			}
		});
	}

	public static void alipayPurchase(final Context context, final String goodsName, final String price) {
		getOrder("alipay", new OrderTask(context) {
			void pay(String orderId, JSONObject data) {
				// notifyUrl("alipay") is built only here, not in init.
				new AlipayApi(context).toPay(orderId, goodsName, price, notifyUrl("alipay"));
			}
		});
	}

	/** The stores paid on the server's own page: the order is created, then that page opens. */
	private static void webPurchase(final Context context, final String channel, final String appId,
			final String goodsId) {
		getOrder(channel, new OrderTask(context) {
			void pay(String orderId, JSONObject data) {
				// orderId is the server's new order id; the partner order id is not part of this
				// URL.
				new BeldeLinDialog(context, apiUrl("Pay.channel") + query("channel", channel, "goodsid", goodsId,
						"appid", appId, "orderid", orderId, "uid", userId())).show();
			}
		});
	}

	public static void googlePlayPurchase(Context context, String goodsId) {
		webPurchase(context, "googleplay", "", goodsId);
	}

	public static void twMobilePurchase(Context context, String goodsId) {
		webPurchase(context, "twmobile", "", goodsId);
	}

	public static void kTPurchase(Context context, String appId, String goodsId) {
		webPurchase(context, "kt", appId, goodsId);
	}

	public static void tStorePurchase(Context context, String appId, String goodsId) {
		webPurchase(context, "tstore", appId, goodsId);
	}

	public static void tStroePurchaseV13(Context context, String appId, String goodsId) {
		webPurchase(context, "tstorev13", appId, goodsId);
	}

	// ---- server verification of store receipts ----

	private static void verify(final String channel, final PurchaseListener listener, final String... fields) {
		new Thread(new Runnable() {
			public void run() {
				int code;
				String msg;
				try {
					Bundle params = new Bundle();
					params.putString("channel", channel);
					params.putString("uid", userId());
					params.putString("sid", SERVER_ID);
					// Fields come as key-value pairs, and an odd trailing key is dropped. A later
					// key such as uid or channel overwrites the one set above.
					for (int i = 0; i + 1 < fields.length; i += 2) {
						params.putString(fields[i], fields[i + 1]);
					}
					JSONObject reply = request("Pay.verify", params);
					// A reply without retcode counts as failure -1.
					code = reply.optInt("retcode", -1);
					msg = reply.optString("retmsg");
				} catch (Exception e) {
					code = -1;
					msg = String.valueOf(e.getMessage());
				}
				final int retCode = code;
				final String retMsg = msg;
				// The listener always runs on the UI thread, success or failure.
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onComplete(retCode, retMsg);
					}
				});
			}
		}).start();
	}

	public static void googlePlayPurchasePlatForm(String signedData, String signature, String goodsId,
			String partnersOrderId, PurchaseListener listener) {
		verify("googleplay", listener, "signeddata", signedData, "signature", signature, "goodsid", goodsId,
				"partnersorderid", partnersOrderId);
	}

	public static void amazonPurchasePlatForm(String purchaseToken, String amazonUser, String requestId,
			String orderId, String partnersOrderId, PurchaseListener listener) {
		verify("amazon", listener, "purchasetoken", purchaseToken, "amazonuser", amazonUser, "requestid",
				requestId, "orderid", orderId, "partnersorderid", partnersOrderId);
	}

	public static void naverPurchasePlatForm(String result, String extraValue, String partnersOrderId,
			PurchaseListener listener) {
		verify("naver", listener, "result", result, "extra", extraValue, "partnersorderid", partnersOrderId);
	}

	// ---- purchases the server refused, kept for the timer's retry ----

	private static void saveUnFinished(String channel, String info1, String info2, String info3, String info4) {
		// The key is the md5 of the channel and the first two fields, so saving the same receipt
		// again gives the same key. userId and SERVER_ID are stored as of now, and the retry picks
		// records by them.
		BeldelinOrderListEntity order = new BeldelinOrderListEntity(BeldelinUtil.md5(channel + info1 + info2),
				userId(), BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUname(),
				String.valueOf(System.currentTimeMillis()), channel, info1, info2, info3, info4, SERVER_ID);
		// mContext comes from init, so saving needs init to have run.
		BeldelinDBManager db = new BeldelinDBManager(mContext);
		db.add(order);
		db.closeDB();
		BeldelinTimer.start();
	}

	public static void doSaveUnFinishedGooglePlayPurchase(String signedData, String signature, String goodsId,
			String partnersOrderId) {
		saveUnFinished("googleplay", signedData, signature, goodsId, partnersOrderId);
	}

	public static void doSaveUnFinishedNaverPlayPurchase(String result, String extraValue, String partnersOrderId) {
		// Naver has three values; the fourth field is stored empty.
		saveUnFinished("naver", result, extraValue, partnersOrderId, "");
	}

	/**
	 * The amazon receipt's order id (itself sku___order) and partner order id share the fourth field,
	 * joined by "___"; the retry splits it at the last one.
	 */
	public static void doSaveUnFinishedAmazonPurchase(String purchaseToken, String amazonUser, String requestId,
			String orderId, String partnersOrderId) {
		saveUnFinished("amazon", purchaseToken, amazonUser, requestId, orderId + "___" + partnersOrderId);
	}

	/** Re-sends the current user's saved receipts for this server; the timer stops when none is left. */
	public static void doUnFinishedPurchase() {
		final BeldelinDBManager db = new BeldelinDBManager(mContext);
		Cursor c = db.queryOrderList(userId(), SERVER_ID);
		// With nothing saved the timer stops, and the loop below finds no rows.
		if (c.getCount() == 0) {
			BeldelinTimer.cancel();
		}
		while (c.moveToNext()) {
			final int id = c.getInt(c.getColumnIndexOrThrow("_id"));
			String channel = c.getString(c.getColumnIndexOrThrow("order_channel"));
			String[] info = new String[4];
			for (int i = 0; i < 4; i++) {
				info[i] = c.getString(c.getColumnIndexOrThrow("order_info_" + (i + 1)));
			}
			// Each record gets its own listener bound to its row id. A refused verify leaves the
			// row for the next pass; a success deletes it and stops the timer once none is left.
			PurchaseListener retry = new PurchaseListener() {
				public void onComplete(int code, String msg) {
					if (code != 0) {
						return;
					}
					BeldelinDBManager done = new BeldelinDBManager(mContext);
					done.delete(id);
					// This runs later on the UI thread, with the user and server current at that
					// time.
					Cursor left = done.queryOrderList(userId(), SERVER_ID);
					if (left.getCount() == 0) {
						BeldelinTimer.cancel();
					}
					left.close();
					done.closeDB();
				}
			};
			// Rows of any other channel stay saved and are never sent.
			if ("googleplay".equals(channel)) {
				googlePlayPurchasePlatForm(info[0], info[1], info[2], info[3], retry);
			} else if ("naver".equals(channel)) {
				naverPurchasePlatForm(info[0], info[1], info[2], retry);
			} else if ("amazon".equals(channel)) {
				// Rows saved by doSaveUnFinishedAmazonPurchase always contain "___". Example:
				// "sku1___o9___p3" splits at the last one into order id "sku1___o9" and partner
				// order id "p3".
				int cut = info[3].lastIndexOf("___");
				amazonPurchasePlatForm(info[0], info[1], info[2], info[3].substring(0, cut), info[3].substring(cut + 3),
						retry);
			}
		}
		// The cursor closes once every verify has started; the replies arrive later and open their
		// own manager.
		c.close();
		db.closeDB();
	}

	// ---- Facebook's web dialogs ----

	private static void openFacebookDialog(Context context, String dialog, String... fields) {
		// substring(1) drops the first '&' so the first pair follows '?'. Fields must hold at
		// least one pair, since substring(1) of an empty string throws. Example: feed with name
		// "a" gives ".../dialog/feed?name=a&app_id=...".
		String url = "https://m.facebook.com/dialog/" + dialog + "?"
				+ query(fields).substring(1) + query("app_id",
						BeldelinUtil.getMetadata(context, "com.facebook.sdk.ApplicationId"));
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an Activity start the view intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void facebookPublishFeed(Context context, String name, String caption, String description,
			String link, String picture) {
		openFacebookDialog(context, "feed", "name", name, "caption", caption, "description", description, "link",
				link, "picture", picture);
	}

	public static void facebookSendRequest(Context context, String message) {
		openFacebookDialog(context, "apprequests", "message", message);
	}
}
