/** Stand-in for the 3KWan login and pay web SDK: the JSON result of its login page. */
package com.kkkwan.loginpayweb.callback;

public interface LoginCallbackListener {
	void callback(String result);
}
