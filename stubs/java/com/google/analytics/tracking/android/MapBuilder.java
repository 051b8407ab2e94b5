/* Stand-in for Google Analytics v3: builds the hit maps its callers set. */
package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics v3's MapBuilder: it builds the hit maps its callers set. */
public class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.set("&t", "appview");
		return builder;
	}

	public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue,
			Double tax, Double shipping, String currencyCode) {
		MapBuilder builder = new MapBuilder();
		builder.set("&t", "transaction");
		builder.set("&ti", transactionId);
		builder.set("&ta", affiliation);
		builder.set("&tr", String.valueOf(revenue));
		builder.set("&tt", String.valueOf(tax));
		builder.set("&ts", String.valueOf(shipping));
		builder.set("&cu", currencyCode);
		return builder;
	}

	public static MapBuilder createItem(String transactionId, String name, String sku, String category,
			Double price, Long quantity, String currencyCode) {
		MapBuilder builder = new MapBuilder();
		builder.set("&t", "item");
		builder.set("&ti", transactionId);
		builder.set("&in", name);
		builder.set("&ic", sku);
		builder.set("&iv", category);
		builder.set("&ip", String.valueOf(price));
		builder.set("&iq", String.valueOf(quantity));
		builder.set("&cu", currencyCode);
		return builder;
	}

	/**
	 * Returns nothing, unlike Analytics' MapBuilder.set, which returns the builder for chaining.
	 */
	public void set(String key, String value) {
		map.put(key, value);
	}

	public MapBuilder setAll(Map<String, String> params) {
		map.putAll(params);
		return this;
	}

	/** Takes the campaign fields from the url's utm_ parameters. */
	public void setCampaignParamsFromUrl(String url) {
		Uri uri = Uri.parse(url);
		String[][] fields = { { "utm_source", "&cs" }, { "utm_medium", "&cm" }, { "utm_campaign", "&cn" },
				{ "utm_term", "&ck" }, { "utm_content", "&cc" } };
		for (String[] field : fields) {
			String value = uri.getQueryParameter(field[0]);
			if (value != null) {
				map.put(field[1], value);
			}
		}
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
