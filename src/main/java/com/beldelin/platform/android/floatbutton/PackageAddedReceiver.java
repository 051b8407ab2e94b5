package com.beldelin.platform.android.floatbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the package-added broadcast (scheme package) and hands the new package's Uri to
 * DownloadHelper, which reports an install that the float button's pages started.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// getData is the added app's package: Uri. This receiver does no filtering of its own.
		DownloadHelper.setupComplete(context, intent.getData());
	}
}
