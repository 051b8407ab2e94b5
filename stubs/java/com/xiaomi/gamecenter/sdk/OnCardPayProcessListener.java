/** Stand-in for Xiaomi Game Center SDK: the result code of a recharge-card payment (0 paid). */
package com.xiaomi.gamecenter.sdk;

public interface OnCardPayProcessListener {
	void finishCardPayProcess(int code);
}
