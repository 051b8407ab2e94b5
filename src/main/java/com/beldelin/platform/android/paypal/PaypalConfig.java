package com.beldelin.platform.android.paypal;

/**
 * The game's PayPal settings for a service location; the account values are placeholders to be
 * replaced with the game's own.
 */
public class PaypalConfig {

	public static String appID = "YOUR_PAYPAL_APP_ID";
	/** The PayPal server: 0 = sandbox, 1 = live. */
	public static int server = 0;
	public static String language = "en_US";
	public static String currency = "USD";
	public static String recipient = "YOUR_PAYPAL_RECIPIENT_EMAIL";
	public static String merchantName = "YOUR_PAYPAL_MERCHANT_NAME";
	/** The platform server's notify URL for PayPal's payment notifications. */
	public static String ipnUrl = "";
	/** The prefix of the payment's memo, before the order id. */
	public static String orderNumber = "YOUR_PAYPAL_ORDER_PREFIX";

	/**
	 * Sets language and currency for "tw" or "cn" and returns true. Any other location, null
	 * included, returns false and leaves every field as it was.
	 */
	public static boolean init(String location) {
		if ("tw".equals(location)) {
			language = "zh_TW";
			currency = "TWD";
		} else if ("cn".equals(location)) {
			language = "zh_CN";
			currency = "CNY";
		} else {
			return false;
		}
		// The notify URL's host is built from the location, so only the two accepted locations
		// ever reach this line.
		ipnUrl = "http://api." + location + ".example/?act=Pay.notify&channel=paypal";
		return true;
	}
}
