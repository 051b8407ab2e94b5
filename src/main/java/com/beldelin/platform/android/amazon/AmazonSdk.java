/*
 * Starts an Amazon in-app purchase for one SKU and handles the outcome in a purchasing observer
 * registered just before the request. When a consumable purchase succeeds, the observer sends the
 * purchase token, Amazon user ID, request ID and a combined order ID to the platform's purchase
 * call. If that call reports a negative code, the same data is saved as an unfinished purchase.
 * Each handled response status ends with purchaseClose.
 */
package com.beldelin.platform.android.amazon;

import android.content.Context;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.PurchasingObserver;
import com.amazon.inapp.purchasing.Receipt;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

public class AmazonSdk {

	private static final String TAG = "com.beldelin.platform.android.amazon.AmazonApi";

	public static void purchase(final Context context, final String orderId, String goodsId) {
	
		// The observer is registered on every call, before initiatePurchaseRequest, so a listener
		// is in place when the response arrives; the user-ID, item-data, update and availability
		// callbacks are left empty.
		PurchasingManager.registerObserver(new PurchasingObserver(context) {

			@Override
			public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {

			}

			@Override
			public void onItemDataResponse(ItemDataResponse itemDataResponse) {

			}

			@Override
			public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
				switch (purchaseResponse.getPurchaseRequestStatus()) {
					case SUCCESSFUL:
						final Receipt receipt = purchaseResponse.getReceipt();
						// Only CONSUMABLE items are forwarded for verification; ENTITLED and
						// SUBSCRIPTION items just close the purchase flow.
						switch (receipt.getItemType()) {

							case CONSUMABLE:
								final String purchaseToken = receipt.getPurchaseToken();
								final String amazonUser = purchaseResponse.getUserId();
								final String requestId = purchaseResponse.getRequestId();
								// This local shadows the goodsId parameter, so the SKU from the
								// receipt is used rather than the one requested.
								String goodsId = receipt.getSku();
								
								// Joins the SKU and the caller's order ID with three underscores;
								// for example, SKU "gem100" and order "A1" give "gem100___A1".
								final String requstOrderId = goodsId+"___"+orderId;
								final String partnersOrderId = Beldelin.PAY_PARTENERS_ORDER_ID;
								Beldelin.amazonPurchasePlatForm(purchaseToken, amazonUser, requestId, requstOrderId, partnersOrderId, new Beldelin.PurchaseListener() {
									
									@Override
									public void onComplete(int code, String errMsg) {
										// A negative code is treated as failure, and the purchase
										// data is kept so it can be submitted again later.
										if(code<0){
											Beldelin.doSaveUnFinishedAmazonPurchase(purchaseToken, amazonUser, requestId, requstOrderId, partnersOrderId);
										}
									}
								});
								// Closes the purchase flow right after the verification request is
								// made, without depending on the code passed to onComplete.
								Beldelin.purchaseClose("amazonPurchase purchase finish");
								return;
							case ENTITLED:
								Beldelin.purchaseClose("amazonPurchase purchase finish");
								return;
							case SUBSCRIPTION:
								Beldelin.purchaseClose("amazonPurchase purchase finish");
								return;
						}
						// An item type not matched above falls through to the shared purchaseClose
						// after the outer switch.
						break;
					case FAILED:
						break;
					case ALREADY_ENTITLED:
						break;
					case INVALID_SKU:
						break;
				}
				// FAILED, ALREADY_ENTITLED and INVALID_SKU all break to this single close.
				Beldelin.purchaseClose("amazonPurchase purchase finish");
			}

			@Override
			public void onPurchaseUpdatesResponse(
					PurchaseUpdatesResponse purchaseUpdatesResponse) {

			}

			@Override
			public void onSdkAvailable(boolean isSandboxMode) {
			}
		});
		// The SDK returns its own request ID, which is logged next to the caller's order ID so the
		// two can be matched.
		String requestId = PurchasingManager.initiatePurchaseRequest(goodsId);
		BeldelinUtil.logd(TAG, "orderId:" + orderId + ":requestId:" + requestId);
	}

}
