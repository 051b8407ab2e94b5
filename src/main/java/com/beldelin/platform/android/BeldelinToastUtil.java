package com.beldelin.platform.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast; callers on any thread are handed to the UI thread.
 */
public class BeldelinToastUtil {

	public static void showMessage(final Context context, final String msg) {
		// The toast is posted even from the UI thread, so it always shows after the current work
		// finishes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
