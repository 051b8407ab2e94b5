/* Stand-in for the Cocos2d-x engine's activity: an Activity whose GL thread is the UI thread. */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): an Activity whose GL
 * thread is the UI thread, so a Runnable queued with runOnGLThread runs there in order.
 */
public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
