/** Stand-in for the IAppPay payment SDK (used by AppChina): the result of its payment screen. */
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	/** resultCode 1001 is paid (signValue then checks with PayRequest.isLegalSign), 1003 cancelled. */
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
