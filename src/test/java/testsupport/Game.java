package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.beldelin.platform.android.Beldelin;
import com.evtator.ggplay.xjqytw.PushService;
import com.evtator.ggplay.xjqytw.ShushanMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

import java.util.List;

/** Launches the game as the system would: the push service it binds answers with its own binder. */
public final class Game {
	private Game() {
	}

	public static ActivityController<ShushanMainActivity> launch() {
		return launch(null);
	}

	/** A new run: no platform user, the game launched, and the stand-ins' log cleared of the launch. */
	public static ShushanMainActivity start() {
		// The user is static, so logging out first clears any user left by an earlier test.
		Beldelin.logout(null);
		ShushanMainActivity game = launch().get();
		// Cleared after the launch, so the log holds only what the test does next.
		StandIn.reset();
		return game;
	}

	/** Launches the game with the launch intent (null for none), as a link opening it would. */
	public static ActivityController<ShushanMainActivity> launch(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric gives a bind no binder of its own accord; mapping the push intent to this
		// service's onBind lets the activity's bind connect.
		Intent push = new Intent(app, PushService.class);
		PushService service = Robolectric.buildService(PushService.class, push).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(push,
				new ComponentName(app, PushService.class), service.onBind(push));
		return Robolectric.buildActivity(ShushanMainActivity.class, intent).setup();
	}

	/** Fills the platform's login dialog as a player would and presses its button. */
	public static void loginAs(String account, String password) {
		// This assumes the latest dialog is the login dialog, with the account field first, the
		// password second and the submit button as its first Button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<EditText> fields = Views.all(dialog.getWindow().getDecorView(), EditText.class);
		fields.get(0).setText(account);
		fields.get(1).setText(password);
		Views.all(dialog.getWindow().getDecorView(), Button.class).get(0).performClick();
	}
}
