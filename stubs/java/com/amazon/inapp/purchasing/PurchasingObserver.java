/** Stand-in for Amazon In-App Purchasing (v1) PurchasingObserver: the app's observer of the purchasing responses. */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class PurchasingObserver {

	public PurchasingObserver(Context context) {
	}

	public abstract void onGetUserIdResponse(GetUserIdResponse getUserIdResponse);

	public abstract void onItemDataResponse(ItemDataResponse itemDataResponse);

	public abstract void onPurchaseResponse(PurchaseResponse purchaseResponse);

	public abstract void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse);

	public abstract void onSdkAvailable(boolean isSandboxMode);
}
