/** Stand-in for the Sogou game centre SDK: the game's listener for its "perfect account" screen. */
package com.sogou.gamecenter.sdk.listener;

public interface PerfectAccountListener {
}
