/** Stand-in for Downjoy (DangLe) SDK: the error a dialog reports, with Downjoy's code and message. */
package com.downjoy;

public class DownjoyError extends Exception {
	private final int mErrorCode;
	private final String mErrorMessage;

	DownjoyError(int errorCode, String errorMessage) {
		super(errorMessage);
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	public int getMErrorCode() {
		return mErrorCode;
	}

	public String getMErrorMessage() {
		return mErrorMessage;
	}
}
