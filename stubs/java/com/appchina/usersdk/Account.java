/** Stand-in for the AppChina (YYH) account SDK: the account its login screen signed in. */
package com.appchina.usersdk;

public class Account {
	public String userId;
	public String ticket;
}
