/** Stand-in for the AppChina (YYH) account SDK: an error its login screen reports. */
package com.appchina.model;

public class ErrorMsg {
	public String message;
}
