package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evtator.ggplay.xjqytw.PushService;
import com.evtator.ggplay.xjqytw.ShushanMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Launches the game as the system would: the push service it binds answers with its own binder. */
public final class Game {
	private Game() {
	}

	public static ActivityController<ShushanMainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent(app, PushService.class);
		PushService service = Robolectric.buildService(PushService.class, push).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(push,
				new ComponentName(app, PushService.class), service.onBind(push));
		return Robolectric.buildActivity(ShushanMainActivity.class).setup();
	}
}
