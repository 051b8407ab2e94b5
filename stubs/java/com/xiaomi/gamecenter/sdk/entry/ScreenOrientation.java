/** Stand-in for Xiaomi Game Center SDK: the screen orientation of its pages. */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	vertical, horizontal
}
