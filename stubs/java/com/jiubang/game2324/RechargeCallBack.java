/** Stand-in for the 2324 game SDK: the result of its recharge screen (the paid order, or empty). */
package com.jiubang.game2324;

public interface RechargeCallBack {
	void callback(String orderResult);
}
