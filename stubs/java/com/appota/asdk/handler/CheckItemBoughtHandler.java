/** Stand-in for Appota SDK (asdk) CheckItemBoughtHandler: the receiver of whether an item was bought (only passed through here). */
package com.appota.asdk.handler;

public interface CheckItemBoughtHandler {
}
