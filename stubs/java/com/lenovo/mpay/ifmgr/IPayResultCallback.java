/** Stand-in for Lenovo SDK (lsf account and mpay): the result of a payment: 1001 paid (with the signed order), 1003 cancelled. */
package com.lenovo.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
