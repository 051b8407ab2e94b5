/** Stand-in for the IAppPay payment SDK (used by AppChina): builds the MD5-signed payment request and checks a result's sign. */
package com.iapppay.mpay.tools;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayRequest {
	private final StringBuilder params = new StringBuilder();

	public void addParam(String key, Object value) {
		try {
			params.append(params.length() == 0 ? "" : "&").append(key).append('=')
					.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The parameters followed by &sign=md5(parameters + appKey). */
	public String genSignedUrlParamString(String appKey) {
		return params + "&sign=" + md5(params + appKey);
	}

	/** True when sign is a signed request "params&sign=s" whose s is md5(params + appKey). */
	public static boolean isLegalSign(String sign, String appKey) {
		int at = sign == null ? -1 : sign.lastIndexOf("&sign=");
		return at >= 0 && sign.substring(at + "&sign=".length()).equals(md5(sign.substring(0, at) + appKey));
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
