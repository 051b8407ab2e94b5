/** Stand-in for Baidu's payment SDK (Baifubao mpay): builds the MD5-signed payment request and checks a result's sign. */
package com.baifubao.mpay.tools;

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

	/** True when sign is md5(resultInfo + appKey). */
	public static boolean isLegalSign(String sign, String resultInfo, String appKey) {
		return sign != null && resultInfo != null && sign.equals(md5(resultInfo + appKey));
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
