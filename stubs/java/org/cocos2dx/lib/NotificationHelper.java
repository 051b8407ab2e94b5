/* Stand-in for the Cocos2d-x engine's notification helper: holds the push service's binder and schedules through it. */
package org.cocos2dx.lib;

import android.content.ComponentName;
import android.os.IBinder;

import com.pushservice.QdPushService;

/**
 * Stand-in for the engine's side of the push service: it holds the service's binder while bound,
 * and the engine schedules its notifications through it.
 */
public class NotificationHelper {
	private static IBinder service;

	public static void setNotificationService(ComponentName name, IBinder binder) {
		service = binder;
	}

	/** The engine's call naming its foreground process; this stand-in has no use for the name. */
	public static void setForgroundProcName(String procName) {
	}

	public static void unbindService() {
		service = null;
	}

	/** The engine's schedule call; nothing is scheduled while the service is not bound. */
	public static boolean scheduleNotification(int id, String title, String content, int delaySeconds) {
		if (service == null) {
			return false;
		}
		((QdPushService.PushBinder) service).schedule(id, title, content, delaySeconds);
		return true;
	}
}
