/** Stand-in for Baidu's payment SDK (Baifubao mpay): the result of its account login screen. */
package com.baifubao.mpay.ifmgr;

public interface ILoginCallback {
	/** retcode 34950 is a signed-in account, 2183 a cancelled login. */
	void onCallBack(int retcode, String userName, long uid, String sign);
}
