/** Stand-in for PayPal Mobile Payments Library's checkout screen: tells the checkout's delegate the outcome, cancelled unless the run sets "paypal" paid. */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

import standin.StandIn;

public class PayPalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(PayPal.EXTRA_DELEGATE);
		String payment = getIntent().getStringExtra(PayPal.EXTRA_PAYMENT);
		// Never calls onPaymentFailed, unlike the PayPal library on errors.
		if (StandIn.paid("paypal")) {
			StandIn.record("paypal checkout paid " + payment);
			delegate.onPaymentSucceeded("AP-STANDIN" + Math.abs(String.valueOf(payment).hashCode()), "COMPLETED");
			setResult(RESULT_OK);
		} else {
			StandIn.record("paypal checkout cancelled " + payment);
			delegate.onPaymentCanceled("CANCELED");
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
