package com.beldelin.platform.android.samsung;

import android.os.Bundle;

/**
 * Receives the Samsung IAP item list that ItemListProcess fetched: returnCode 0 with the list, or
 * -1 with an empty Bundle.
 */
public interface SamsungCallback {
	/**
	 * A returnCode of 0 comes with the item list; -1 comes with an empty Bundle.
	 */
	void onComplate(int returnCode, Bundle resultList);
}
