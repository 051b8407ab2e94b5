/** Stand-in for Xiaomi Game Center SDK: the kind of game. */
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
	online
}
