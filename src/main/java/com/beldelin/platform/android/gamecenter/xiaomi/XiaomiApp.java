/*
 * Application subclass that, when the process starts, sets up the Xiaomi platform as an online
 * game with custom pay mode.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;

public class XiaomiApp extends Application {
	private static final String TAG = XiaomiApp.class.getName();

	/**
	 * Null until onCreate runs, then holds the info passed to MiCommplatform.Init.
	 */
	public static MiAppInfo appInfo;

	public void onCreate() {
		super.onCreate();
		appInfo = new MiAppInfo();
		appInfo.setAppType(MiGameType.online);
		appInfo.setPayMode(PayMode.custom);
		MiCommplatform.Init(this, appInfo);

	}
}
