/** Stand-in for the 3KWan login and pay web SDK: the code its payment page ends with (2: token no longer valid). */
package com.kkkwan.loginpayweb.callback;

public interface PayCallbackListener {
	void callback(String code);
}
