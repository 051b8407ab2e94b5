package com.beldelin.platform.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's helpers: logging, JSON, HTTP requests, manifest meta-data and device facts.
 */
public class BeldelinUtil {

	public static void logd(String tag, String msg) {
		// Logging happens when either the runtime flag or the build is in debug. String.valueOf
		// makes a null msg log as the text null.
		if (Beldelin.DEBUG_MODE || BuildConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	/** Parses a JSON object; no text at all is a parse failure like any other. */
	public static JSONObject parseJson(String json) throws JSONException {
		if (json == null) {
			throw new JSONException("no JSON text");
		}
		return new JSONObject(json);
	}

	/** Joins fragments of the form key":"value into one JSON object: {"key":"value",...}. */
	public static String listToJson(List<String> list) {
		// An empty list gives {}. Fragments are inserted as given, so the caller must escape any
		// quotes. For example, [a":"1, b":"2] gives {"a":"1","b":"2"}.
		if (list.isEmpty()) {
			return "{}";
		}
		return "{\"" + TextUtils.join("\",\"", list) + "\"}";
	}

	/** A manifest meta-data value as a string, or null when the key is not there. */
	public static String getMetadata(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Any value type is accepted, so an integer meta-data value comes back as its decimal
			// text.
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Requests the url and returns the reply's body. The params go in the query for GET and in a
	 * form body for POST; a non-empty cookie is sent as the Cookie header.
	 */
	public static String openUrl(String url, String method, Bundle params, String cookie) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				// The pairs follow the Bundle's keySet order. A null value is sent as an empty
				// value, as in key=.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
		}
		boolean post = "POST".equalsIgnoreCase(method);
		if (!post && form.length() > 0) {
			// For GET the form is appended with & when the url already has a query. For example,
			// p?a=1 with b=2 becomes p?a=1&b=2.
			url += (url.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The limit is 15 seconds for connecting and 15 for each read. A timeout throws
		// SocketTimeoutException, which is an IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// Any method other than POST, compared without case, is sent as GET.
		conn.setRequestMethod(post ? "POST" : "GET");
		if (!TextUtils.isEmpty(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if (post) {
			// Output has to be enabled before getOutputStream, and the whole body is written
			// before the reply is read.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
		}
		// For an HTTP error status this call throws IOException instead of returning the body.
		InputStream is = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			// The body is decoded as UTF-8, whatever charset the reply declares.
			return out.toString("UTF-8");
		} finally {
			is.close();
			conn.disconnect();
		}
	}

	public static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, and & 0xff stops negative bytes
			// from widening. For example, byte -1 becomes ff, and 16 bytes give 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// MD5 and UTF-8 are required on every Java platform, so these exceptions are rethrown
			// unchecked instead of declared.
			throw new IllegalStateException(e);
		}
	}

	public static int dip2px(Context context, float dip) {
		// This rounds to the nearest pixel. For example, 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean hasPermiss(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getLocalSimOperator(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}

	public static String getLocalAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocalDeviceId(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getLocalNetwordTypeName(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network the result is an empty string, not null.
		return info == null ? "" : info.getTypeName();
	}

	public static String getLocalMacAddress(Context context) {
		return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
	}

	/** A stable id for this installation, derived from the android id. */
	public static String getDeviceUuid(Context context) {
		String androidId = getLocalAndroidId(context);
		// A null android id is hashed as empty text, so every device without one gets the same
		// UUID.
		if (androidId == null) {
			androidId = "";
		}
		return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
	}
}
