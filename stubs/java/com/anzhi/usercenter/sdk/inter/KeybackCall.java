/** Stand-in for Anzhi's user centre SDK: the back key on one of its screens ("Login", "gamePay"). */
package com.anzhi.usercenter.sdk.inter;

public interface KeybackCall {
	void KeybackCall(String screen);
}
