/** Stand-in for PayPal Mobile Payments Library PayPalPayment: the payment a checkout asks the buyer to approve. */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {
	String currencyType, recipient, merchantName, ipnUrl, customID, memo;
	int paymentType;
	BigDecimal subtotal;
	PayPalInvoiceData invoiceData;

	public PayPalPayment() {
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setIpnUrl(String ipnUrl) {
		this.ipnUrl = ipnUrl;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String toString() {
		StringBuilder items = new StringBuilder();
		if (invoiceData != null) {
			for (PayPalInvoiceItem item : invoiceData.getInvoiceItems()) {
				items.append(' ').append(item.name).append('#').append(item.id);
			}
		}
		return subtotal + " " + currencyType + " to " + recipient + " (" + merchantName + ") ipn " + ipnUrl
				+ " custom " + customID + " memo " + memo + " items" + items;
	}
}
