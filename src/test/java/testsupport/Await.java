package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the UI thread's queue until a condition holds: background work posts its results there. */
public final class Await {
	private Await() {
	}

	public static void until(BooleanSupplier condition) {
		// A wall-clock deadline of 30 s. The condition is checked after each idle, so one that
		// already holds returns without sleeping.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 30 s");
			}
			try {
				// The pause lets background threads post their results before the next idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
