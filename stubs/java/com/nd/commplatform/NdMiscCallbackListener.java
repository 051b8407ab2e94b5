/** Stand-in for 91 (NetDragon) SDK: the callbacks of login, payment and the session and account events. */
package com.nd.commplatform;

public class NdMiscCallbackListener {

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public interface OnSessionInvalidListener {
		void onSessionInvalid();
	}

	public interface OnSwitchAccountListener {
	}

	public interface OnPlatformBackground {
	}
}
