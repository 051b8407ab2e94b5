/** Stand-in for Appota SDK (asdk) TransactionResult: a confirmed top-up and its amount. */
package com.appota.asdk.model;

public class TransactionResult {
	private final int amount;

	public TransactionResult(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
