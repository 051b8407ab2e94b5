/** Stand-in for Appota SDK (asdk) GetBoughtItemListHandler: the receiver of the items the user bought (only passed through here). */
package com.appota.asdk.handler;

public interface GetBoughtItemListHandler {
}
