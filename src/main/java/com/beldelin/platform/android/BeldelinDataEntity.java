package com.beldelin.platform.android;

/**
 * The data part of a platform server reply, as its JSON text.
 */
public class BeldelinDataEntity {
	private final String data;

	/**
	 * The text is kept as given, including null, and parseJson turns a null text into a
	 * JSONException.
	 */
	public BeldelinDataEntity(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
