/* Stand-in for the AdWords conversion tracking SDK: keeps the conversions it is given. */
package com.google.ads.conversiontracking;

import android.content.Context;

import standin.StandIn;

/** Stand-in for the AdWords conversion tracking SDK: it keeps the conversions it is given. */
public class AdWordsConversionReporter {

	/**
	 * Only records the conversion; the AdWords reporter sends it to AdWords.
	 */
	public static void reportWithConversionId(Context context, String conversionId, String label, String value,
			boolean repeatable) {
		StandIn.record("adwords conversion " + conversionId + " " + label + " " + value + " " + repeatable);
	}
}
