/** Stand-in for Xiaomi Game Center SDK: the phone operator of a recharge card. */
package com.xiaomi.gamecenter.sdk.entry;

public enum CardType {
	CMCC, UNICOM, TELECOM
}
