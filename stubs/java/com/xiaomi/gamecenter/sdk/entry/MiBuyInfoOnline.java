/** Stand-in for Xiaomi Game Center SDK: an online payment: the game's order, its data and the MiBi amount. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOnline {
	private String cpOrderId;
	private String cpUserInfo;
	private int miBi;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setMiBi(int miBi) {
		this.miBi = miBi;
	}

	public String toString() {
		return "order=" + cpOrderId + " mibi=" + miBi + " data=" + cpUserInfo;
	}
}
