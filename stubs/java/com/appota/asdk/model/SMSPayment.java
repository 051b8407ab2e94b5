/** Stand-in for Appota SDK (asdk) SMSPayment: the SMS choices of one in-app transaction. */
package com.appota.asdk.model;

import java.util.List;

public class SMSPayment {
	private final List<SMSOption> smsOptions;
	private final String transactionID;

	public SMSPayment(List<SMSOption> smsOptions, String transactionID) {
		this.smsOptions = smsOptions;
		this.transactionID = transactionID;
	}

	public List<SMSOption> getSmsOptions() {
		return smsOptions;
	}

	public String getTransactionID() {
		return transactionID;
	}
}
