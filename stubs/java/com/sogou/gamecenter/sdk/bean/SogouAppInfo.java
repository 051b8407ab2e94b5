/** Stand-in for the Sogou game centre SDK: the game's id, key and name. */
package com.sogou.gamecenter.sdk.bean;

public class SogouAppInfo {
	public int gid;
	public String appKey;
	public String gameName;
}
