/** Stand-in for 91 (NetDragon) SDK: the app's settings given to init. */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	private Context ctx;
	private int appId;
	private String appKey;

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	/** Read back by the platform, which answers it from getAppId after login. */
	public int getAppId() {
		return appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/** Read back by the platform's init, which refuses an app without a key. */
	public String getAppKey() {
		return appKey;
	}
}
