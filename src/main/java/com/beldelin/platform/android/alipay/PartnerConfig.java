package com.beldelin.platform.android.alipay;

/**
 * The game's Alipay merchant settings. AlipayApi.alipayInit sets them; init fills what it has not
 * set with placeholders, to be replaced with the game's own values.
 */
public class PartnerConfig {

	/** The merchant's partner id (2088...). */
	public static String PARTNER = null;
	/** The merchant's Alipay account. */
	public static String SELLER = null;
	/** The merchant's RSA private key, PKCS#8, base64. */
	public static String RSA_PRIVATE = null;
	/** Alipay's RSA public key, X.509, base64: it checks the sign of Alipay's replies. */
	public static String RSA_ALIPAY_PUBLIC = null;

	/**
	 * Only null fields get a placeholder, so values set earlier by alipayInit are kept and a
	 * second call changes nothing.
	 */
	public static void init(String location) {
		if (PARTNER == null) {
			PARTNER = "YOUR_ALIPAY_PARTNER_ID";
		}
		if (SELLER == null) {
			SELLER = "YOUR_ALIPAY_SELLER_ACCOUNT";
		}
		if (RSA_PRIVATE == null) {
			RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";
		}
		if (RSA_ALIPAY_PUBLIC == null) {
			RSA_ALIPAY_PUBLIC = "YOUR_ALIPAY_RSA_PUBLIC_KEY";
		}
	}
}
