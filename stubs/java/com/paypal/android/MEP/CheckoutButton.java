/** Stand-in for PayPal Mobile Payments Library CheckoutButton: the "Pay with PayPal" button. */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

import standin.StandIn;

public class CheckoutButton extends Button {

	CheckoutButton(Context context) {
		super(context);
		setText("Pay with PayPal");
	}

	/** Makes the button usable again after a checkout. */
	public void updateButton() {
		StandIn.record("paypal updateButton");
		setEnabled(true);
	}
}
