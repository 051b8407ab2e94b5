/** Stand-in for Amazon In-App Purchasing (v1) Receipt: the receipt of a successful purchase. */
package com.amazon.inapp.purchasing;

public class Receipt {

	public enum ItemType {
		CONSUMABLE, ENTITLED, SUBSCRIPTION
	}

	private final String sku;
	private final ItemType itemType;
	private final String purchaseToken;

	Receipt(String sku, ItemType itemType, String purchaseToken) {
		this.sku = sku;
		this.itemType = itemType;
		this.purchaseToken = purchaseToken;
	}

	public String getSku() {
		return sku;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}
}
