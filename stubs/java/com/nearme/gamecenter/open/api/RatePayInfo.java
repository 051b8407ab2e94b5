/** Stand-in for the OPPO NearMe game centre SDK: a payment whose amount the user picks, at an exchange rate. */
package com.nearme.gamecenter.open.api;

public class RatePayInfo {
	final String order, attach;
	String productName, productDesc, callbackUrl;
	int rate, defaultShowCount;

	public RatePayInfo(String order, String attach) {
		this.order = order;
		this.attach = attach;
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

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setDefaultShowCount(int defaultShowCount) {
		this.defaultShowCount = defaultShowCount;
	}
}
