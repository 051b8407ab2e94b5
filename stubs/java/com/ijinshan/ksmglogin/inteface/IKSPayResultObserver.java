/** Stand-in for the Kingsoft (Jinshan) login SDK: the end of its payment view (true when the payment finished). */
package com.ijinshan.ksmglogin.inteface;

public interface IKSPayResultObserver {
	void payResult(boolean isFinish);
}
