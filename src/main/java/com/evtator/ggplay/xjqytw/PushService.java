package com.evtator.ggplay.xjqytw;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.pushservice.QdPushService;

public class PushService extends QdPushService {

	@Override
	protected void popNotificationNow(int id, String title, String content) {
		Notification n = new Notification();
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_ALL;
		n.icon = R.drawable.icon;
		n.when = System.currentTimeMillis();

		// Simply open the parent activity
		Intent intent = new Intent(this, ShushanMainActivity.class);
		// Single top reuses the activity if it is already on top instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with no flags means every notification shares one pending intent.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

		n.contentIntent = pIntent;
		n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		n.extras.putCharSequence(Notification.EXTRA_TEXT, content);

		// Posting with an id already shown replaces that notification.
		getNotificationManager().notify(id, n);
	}

}
