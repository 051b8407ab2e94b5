/** Stand-in for Appota SDK (asdk) GetItemListHandler: the receiver of the item list of the in-app store (only passed through here). */
package com.appota.asdk.handler;

public interface GetItemListHandler {
}
