/** Stand-in for Appota SDK (asdk) BuyItemHandler: the receiver of an item purchase (only passed through here). */
package com.appota.asdk.handler;

public interface BuyItemHandler {
}
