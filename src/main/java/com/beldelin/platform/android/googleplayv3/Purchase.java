package com.beldelin.platform.android.googleplayv3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as Google Play's billing service reports it: the purchase data (JSON) and
 * its signature.
 */
public class Purchase {
	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;
	private final String mDeveloperPayload;
	private final String mToken;

	Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// optString gives an empty string rather than null when a field is missing; only malformed
		// JSON makes the constructor throw.
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	String getToken() {
		return mToken;
	}
}
