/** Stand-in for the OPPO NearMe game centre SDK: a payment of a fixed amount of Kebi. */
package com.nearme.gamecenter.open.api;

public class PayInfo {
	final String order, attach;
	final int amount;
	String productName, productDesc, callbackUrl;

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
