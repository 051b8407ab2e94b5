/** Stand-in for Appota SDK (asdk) TransactionStatusHandler: receives a top-up check's result, or the error code. */
package com.appota.asdk.handler;

import com.appota.asdk.model.TransactionResult;

public interface TransactionStatusHandler {
	void onTransactionSuccess(TransactionResult result);

	void onTransactionError(int errorCode);
}
