/** Stand-in for the Kingsoft (Jinshan) login SDK: the result of its login view. */
package com.ijinshan.ksmglogin.inteface;

public interface IKSLoginResultObserver {
	void loginResult(boolean success, String uid, String session, String guid);

	void onCancel();
}
