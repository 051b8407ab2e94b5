/** Stand-in for Zing Credits SDK ZC_Environment: the billing server the app uses. */
package com.android.zingcredits;

public enum ZC_Environment {
	PRODUCTION, DEVELOPMENT
}
