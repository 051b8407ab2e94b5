/** Stand-in for Lenovo SDK (lsf account and mpay): an order's parameters, signed with the app key (MD5 of the order data and the key). */
package com.lenovo.mpay.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest {
	private final JSONObject params = new JSONObject();

	public void addParam(String key, String value) {
		put(key, value);
	}

	public void addParam(String key, int value) {
		put(key, value);
	}

	private void put(String key, Object value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** transdata=<order JSON>&sign=<MD5 of the order JSON and the key>. */
	public String genSignedUrlParamString(String appKey) {
		String transdata = params.toString();
		return "transdata=" + transdata + "&sign=" + md5(transdata + appKey);
	}

	/** True when the sign value's sign is the MD5 of its order data and the key. */
	public static boolean isLegalSign(String signValue, String appKey) {
		if (signValue == null || !signValue.startsWith("transdata=")) {
			return false;
		}
		int at = signValue.lastIndexOf("&sign=");
		if (at < 0) {
			return false;
		}
		String transdata = signValue.substring("transdata=".length(), at);
		return md5(transdata + appKey).equals(signValue.substring(at + "&sign=".length()));
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
