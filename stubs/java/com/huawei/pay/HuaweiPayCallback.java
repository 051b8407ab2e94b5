/** Stand-in for Huawei's payment service: the result of its payment screen (0 is paid). */
package com.huawei.pay;

public interface HuaweiPayCallback {
	void onResult(int retCode, String message);
}
