/** Stand-in for ZingMe SDK ZME_Error: an error the ZingMe server answered, with its code. */
package com.android.zing;

public class ZME_Error extends Exception {
	private final int errorCode;

	public ZME_Error(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
