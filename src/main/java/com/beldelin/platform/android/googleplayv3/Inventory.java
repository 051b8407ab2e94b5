package com.beldelin.platform.android.googleplayv3;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the account owns and has not consumed, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** The owned purchase of the SKU, or null when the account does not own it. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		// A second purchase of the same SKU replaces the first, so the map holds one purchase per
		// SKU.
		mPurchaseMap.put(p.getSku(), p);
	}
}
