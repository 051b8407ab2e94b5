/** Stand-in for Amazon In-App Purchasing (v1) PurchasingManager: answers a purchase request to the registered observer, FAILED (cancelled) unless the run sets "amazon" paid. */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public final class PurchasingManager {
	private static PurchasingObserver observer;
	private static int nextRequest = 1;

	private PurchasingManager() {
	}

	public static synchronized void registerObserver(PurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		StandIn.record("amazon registerObserver");
	}

	/** Returns the request id; the observer gets the response on the UI thread. */
	public static synchronized String initiatePurchaseRequest(String sku) {
		final String requestId = "amazon-request-" + nextRequest++;
		final PurchasingObserver target = observer;
		final PurchaseResponse response;
		if (StandIn.paid("amazon")) {
			String[] account = StandIn.account("amazon");
			String userId = account == null ? "amazon-standin-user" : account[0];
			String token = "amazon-token-" + System.currentTimeMillis() + "-" + requestId;
			StandIn.issue("amazon", token);
			response = new PurchaseResponse(requestId, userId, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
					new Receipt(sku, Receipt.ItemType.CONSUMABLE, token));
		} else {
			response = new PurchaseResponse(requestId, null, PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		}
		StandIn.record("amazon purchase " + sku + " " + response.getPurchaseRequestStatus());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (target != null) {
					target.onPurchaseResponse(response);
				}
			}
		});
		return requestId;
	}
}
