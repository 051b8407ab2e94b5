/* Stand-in for the push library's service: schedules notifications through its binder. */
package com.pushservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import standin.StandIn;

/**
 * Stand-in for the push library's service: a started and bound Service whose binder lets the
 * engine schedule a notification; when one falls due, the service calls popNotificationNow.
 */
public abstract class QdPushService extends Service {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The binder the engine's NotificationHelper holds. */
	public class PushBinder extends Binder {
		public void schedule(final int id, final String title, final String content, int delaySeconds) {
			StandIn.record("push scheduled " + id + " in " + delaySeconds + "s");
			handler.postDelayed(new Runnable() {
				public void run() {
					popNotificationNow(id, title, content);
				}
			}, delaySeconds * 1000L);
		}
	}

	protected abstract void popNotificationNow(int id, String title, String content);

	protected NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PushBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		StandIn.record("push service started" + (intent == null ? "" : " for " + intent.getStringExtra("Name")));
		return START_STICKY;
	}
}
