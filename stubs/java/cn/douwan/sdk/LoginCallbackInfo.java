/** Stand-in for CMGE Douwan SDK: the login result it posts to the game's Handler as Message.obj. */
package cn.douwan.sdk;

public class LoginCallbackInfo {
	public int statusCode;
	public String userId;
	public String timestamp;
	public String sign;
	public String desc;
}
