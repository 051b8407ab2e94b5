/** Stand-in for the Sogou game centre SDK: the game's listener for its initialisation. */
package com.sogou.gamecenter.sdk.listener;

public interface InitCallbackListener {
}
