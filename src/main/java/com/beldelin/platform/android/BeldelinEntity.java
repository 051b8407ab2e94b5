package com.beldelin.platform.android;

/**
 * A platform user as a login returns it, with the login's code and message.
 */
public class BeldelinEntity {
	private String uname;
	/**
	 * KenoPurchaseTask reads userId from Beldelin.BELDELIN_USER_ENTITY only when the payment runs.
	 */
	private String userId;
	private String KLSSO;
	private String KLPERSON;
	private boolean isNewUser;
	/**
	 * If never set, retCode reads 0 and retMsg reads null.
	 */
	private int retCode;
	private String retMsg;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getKLSSO() {
		return KLSSO;
	}

	public void setKLSSO(String klsso) {
		this.KLSSO = klsso;
	}

	public String getKLPERSON() {
		return KLPERSON;
	}

	public void setKLPERSON(String klperson) {
		this.KLPERSON = klperson;
	}

	/**
	 * A primitive boolean, so an unset flag reads false, never null.
	 */
	public boolean getIsNewUser() {
		return isNewUser;
	}

	public void setIsNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
}
