/** Stand-in for PayPal Mobile Payments Library PayPalInvoiceItem: one line of a payment's invoice. */
package com.paypal.android.MEP;

public class PayPalInvoiceItem {
	String name;
	String id;

	public PayPalInvoiceItem() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setID(String id) {
		this.id = id;
	}
}
