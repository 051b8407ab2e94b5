/** Stand-in for Naver App Store IAP NIAPResult: the result of a request to the Naver IAP library. */
package com.nhn.android.appstore.iap.result;

public class NIAPResult {

	/** The kind of request a result answers. */
	public enum RequestType {
		PAYMENT("payment");

		private final String desc;

		RequestType(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}

	private final RequestType requestType;
	private final String result;
	private final String extraValue;

	public NIAPResult(RequestType requestType, String result, String extraValue) {
		this.requestType = requestType;
		this.result = result;
		this.extraValue = extraValue;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	/** The result's JSON text. */
	public String getResult() {
		return result;
	}

	/** The extra value the payment request carried. */
	public String getExtraValue() {
		return extraValue;
	}
}
