package com.beldelin.platform.android.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks that Alipay's secure payment service is installed on the device.
 */
public class MobileSecurePayHelper {

	/** The package of Alipay's secure payment service. */
	static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	private final Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** True when the service is installed; otherwise tells the user to install it. */
	public boolean detectMobile_sp() {
		try {
			// Flag 0 asks for no extra package details, because only the package's presence
			// matters. A missing package makes the lookup throw.
			mContext.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// mContext must be able to show a dialog, such as an Activity.
			new AlertDialog.Builder(mContext).setTitle("提示").setMessage("请先安装支付宝安全支付服务。")
					.setPositiveButton("确定", null).show();
			return false;
		}
	}
}
