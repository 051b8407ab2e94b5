/** Stand-in for the 3KWan login and pay web SDK: the game's listener for its account page. */
package com.kkkwan.loginpayweb.callback;

public interface AccountCallbackListener {
}
