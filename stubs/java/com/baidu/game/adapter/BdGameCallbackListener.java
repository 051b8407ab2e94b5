/** Stand-in for the Baidu game adapter SDK: the result of one of its screens. */
package com.baidu.game.adapter;

public interface BdGameCallbackListener<T> {
	/** Code 1 is done (signed in, paid), 0 cancelled. */
	void callback(int code, T data);
}
