/** Stand-in for Baidu's payment SDK (Baifubao mpay): the result of its payment screen. */
package com.baifubao.mpay.ifmgr;

public interface IPayResultCallback {
	/** resultCode 1001 is paid (signValue and resultInfo then check with PayRequest.isLegalSign), 1003 cancelled. */
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
