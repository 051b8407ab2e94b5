/** Stand-in for Xiaomi Game Center SDK: the result code of an online payment (0 paid). */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
