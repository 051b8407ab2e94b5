package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the stand-in platform server up. The standin package is loaded outside the
 * sandbox, so the server, the tests and the stand-ins share one StandIn log and one server; so is
 * Apache HttpClient, so that android-all's old copy of its classes is not taken in its place.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			// Runs once for each test class using this runner. An IOException fails the whole
			// class, not its single tests.
			PlatformServer.start();
		} catch (java.io.IOException e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes in these packages come from the outer class loader, so their statics are shared
		// by the sandbox and the server threads.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin.")
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
