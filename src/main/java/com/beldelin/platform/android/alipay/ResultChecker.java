package com.beldelin.platform.android.alipay;

/**
 * Checks the sign of the payment service's reply, of the form
 * resultStatus={...};memo={...};result={partner="..."&...&sign_type="RSA"&sign="..."}:
 * the sign covers the result's text before "&sign_type=".
 */
public class ResultChecker {

	/** The reply carries no sign to check (a cancelled or failed payment). */
	public static final int RESULT_NO_SIGN = 0;
	/** The sign does not match: the reply was tampered with. */
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	/** The sign matches Alipay's public key. */
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	public int checkSign() {
		int start = mContent.indexOf("result={");
		if (start < 0) {
			return RESULT_NO_SIGN;
		}
		// The result runs to the reply's last "}". For example,
		// ...;result={partner="1"&sign_type="RSA"&sign="abc"} gives
		// partner="1"&sign_type="RSA"&sign="abc".
		String result = mContent.substring(start + "result={".length(), mContent.lastIndexOf("}"));
		int signTypeAt = result.indexOf("&sign_type=");
		// The sign is searched for only after "&sign_type=", so a field ending in sign=" before it
		// is not taken as the sign.
		int signAt = result.indexOf("sign=\"", signTypeAt < 0 ? 0 : signTypeAt + 1);
		if (signTypeAt < 0 || signAt < 0) {
			return RESULT_NO_SIGN;
		}
		// In the example above, the signed text is partner="1" and the sign is abc.
		String signedContent = result.substring(0, signTypeAt);
		int signStart = signAt + "sign=\"".length();
		String sign = result.substring(signStart, result.indexOf("\"", signStart));
		return Rsa.doCheck(signedContent, sign, PartnerConfig.RSA_ALIPAY_PUBLIC) ? RESULT_CHECK_SIGN_SUCCEED
				: RESULT_CHECK_SIGN_FAILED;
	}
}
