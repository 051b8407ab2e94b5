/** Stand-in for ZingMe SDK ZME_Environment: the sign-in server the app uses. */
package com.android.zing;

public enum ZME_Environment {
	PRODUCTION, DEVELOPMENT
}
