/** Stand-in for Xiaomi Game Center SDK: the payment mode. */
package com.xiaomi.gamecenter.sdk.entry;

public enum PayMode {
	custom
}
