/** Stand-in for the AppChina (YYH) account SDK: a failed or cancelled sign-in on its login screen. */
package com.appchina.model;

public class LoginErrorMsg {
	public String message;
}
