/** Stand-in for the 2324 game SDK: the game's listener for its initialisation. */
package com.jiubang.game2324;

public interface InitCallBack {
}
