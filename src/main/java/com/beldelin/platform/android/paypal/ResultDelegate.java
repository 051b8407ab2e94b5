/*
 * Receives the outcome of a PayPal checkout started by PaypalApi. It posts 0 for success, 1 for
 * failure and 2 for cancel to PaypalApi.updateButton, which refreshes the button and shows a
 * toast, and it logs the details.
 */
package com.beldelin.platform.android.paypal;

import com.beldelin.platform.android.BeldelinUtil;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public class ResultDelegate implements PayPalResultDelegate, Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized by one build readable by another build
     * of this class.
     */
    private static final long serialVersionUID = 10001L;
    private static final String TAG = "com.beldelin.platform.android.paypal.ResultDelegate";

    public void onPaymentSucceeded(String payKey, String paymentStatus) {
        PaypalApi.updateButton.sendEmptyMessage(0);
        BeldelinUtil.logd(TAG, ":onPaymentSucceeded Paypal Pay Success.");
    }

    public void onPaymentFailed(String paymentStatus, String correlationID,
                                String payKey, String errorID, String errorMessage) {
        PaypalApi.updateButton.sendEmptyMessage(1);
        BeldelinUtil.logd(TAG, "FAILURE:" + errorMessage + "\nError ID: " + errorID + "\nCorrelation ID: " + correlationID
                    + "\nPay Key: " + payKey);
    }

    public void onPaymentCanceled(String paymentStatus) {
        PaypalApi.updateButton.sendEmptyMessage(2);
        BeldelinUtil.logd(TAG, "The transaction has been cancelled.");
    }
}
