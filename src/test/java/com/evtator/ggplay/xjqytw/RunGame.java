package com.evtator.ggplay.xjqytw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.lib.NotificationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.GameTestRunner;
import standin.PlatformServer;
import standin.StandIn;
import testsupport.Game;

/**
 * Starts the game (README: mvn -q test -Dtest=RunGame): ShushanMainActivity from launch through
 * onCreate, onStart and onResume, with the stand-in platform server up, then prints what it did.
 */
@RunWith(GameTestRunner.class)
public class RunGame {

	@Test
	public void run() {
		// Clearing the log before the launch makes the printout cover exactly the launch.
		StandIn.reset();
		Game.launch();
		System.out.println("== what the game did");
		for (String event : StandIn.events()) {
			System.out.println(event);
		}
		// Each call takes the next started service off the queue and gives null when the queue is
		// empty.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			System.out.println("service started " + i.getComponent().getClassName());
		}
		// Scheduling succeeds only while the push service is bound, so its result doubles as the
		// bound check.
		System.out.println("push service bound: " + NotificationHelper.scheduleNotification(1, "", "", 3600));
		System.out.println("== requests the platform server got");
		for (String hit : PlatformServer.hits()) {
			System.out.println(hit);
		}
	}
}
