/** Stand-in for Anzhi's payment SDK: the stages and result of a payment. */
package com.anzhi.pay.utils;

public interface PaymentsInterface {
	void onPaymentsBegin();

	void onPaymentsEnd();

	void onPaymentsWaiting(int paymentId, String orderSerial, float paymentMoney, String paymentMessage);

	void onPaymentsSuccess(int paymentId, String orderSerial, float paymentMoney);

	void onPaymentsFail(int paymentId, String orderSerial, float paymentMoney, String paymentMessage);
}
