package com.beldelin.platform.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The one proxy the channel proxy stubs share: it gives them the app's manifest meta-data and
 * holds the game's logout listener.
 */
public class BeldelinProxy {

	private static BeldelinProxy instance;

	private Context context;

	/** Told when the channel logs the user out; the game sets it and may leave it null. */
	public Beldelin.LogoutListener logoutListener;

	private BeldelinProxy() {
	}

	/**
	 * The method is synchronized so that two threads calling it first at the same time still share
	 * one instance.
	 */
	public static synchronized BeldelinProxy getInstance() {
		if (instance == null) {
			instance = new BeldelinProxy();
		}
		return instance;
	}

	/** Keeps the application whose meta-data getMetaData reads; a proxy stub's init gives it. */
	public void init(Context context) {
		// It keeps the application context, not the caller's activity, so the static singleton
		// does not hold an activity.
		this.context = context.getApplicationContext();
	}

	/** The manifest's meta-data; empty when the manifest has none. */
	public Bundle getMetaData() {
		// init must run first, because until then context is null and this line throws
		// NullPointerException.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? new Bundle() : info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}
}
