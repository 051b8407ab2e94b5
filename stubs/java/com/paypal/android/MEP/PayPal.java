/** Stand-in for PayPal Mobile Payments Library PayPal: the library's setup, its checkout button and the checkout screen's intent. */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import standin.StandIn;

public class PayPal {
	static final String EXTRA_DELEGATE = "com.paypal.android.MEP.delegate";
	static final String EXTRA_PAYMENT = "com.paypal.android.MEP.payment";
	private static PayPal instance;
	private boolean initialized;

	private PayPal() {
	}

	/** The library, or null before initWithAppID. */
	public static synchronized PayPal getInstance() {
		return instance;
	}

	public static synchronized PayPal initWithAppID(Context context, String appID, int server) {
		StandIn.record("paypal initWithAppID " + appID + " " + server);
		instance = new PayPal();
		instance.initialized = true;
		return instance;
	}

	public boolean isLibraryInitialized() {
		return initialized;
	}

	public void deinitialize() {
		StandIn.record("paypal deinitialize");
		initialized = false;
		synchronized (PayPal.class) {
			instance = null;
		}
	}

	public void setLanguage(String language) {
		StandIn.record("paypal setLanguage " + language);
	}

	/**
	 * These three setters are empty here; the PayPal library applies them to checkouts.
	 */
	public void setFeesPayer(int feesPayer) {
	}

	public void setShippingEnabled(boolean shippingEnabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
	}

	/**
	 * Ignores style and textType.
	 */
	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	/** The intent of the checkout screen, which reports the outcome to the delegate. */
	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		StandIn.record("paypal checkout " + payment);
		return new Intent(context, PayPalActivity.class).putExtra(EXTRA_DELEGATE, (java.io.Serializable) delegate)
				.putExtra(EXTRA_PAYMENT, payment.toString());
	}
}
