package com.beldelin.platform.android;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
