/* Stand-in support: what a run gives the stand-ins in stubs/ and what they report back. */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a run gives the stand-ins in stubs/, and what they report back. A vendor's login signs in
 * the account given here (none by default, so the login fails as the vendor reports it); a store
 * or channel payment is unpaid unless a test's own call sets it paid. Every stand-in records what
 * it was asked to do (screens opened, hits sent, results received) in one log.
 */
public final class StandIn {
	private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private static final Map<String, Boolean> paid = new HashMap<String, Boolean>();
	private static final List<String> events = new ArrayList<String>();

	private StandIn() {
	}

	/** Gives the vendor's login an account to sign in. */
	public static synchronized void signIn(String vendor, String uid, String token) {
		accounts.put(vendor, new String[] { uid, token });
	}

	/** The account the vendor's login signs in: {uid, token}, or null when the run gave none. */
	public static synchronized String[] account(String vendor) {
		return accounts.get(vendor);
	}

	/** Only a test's own call sets a vendor's payments paid. */
	public static synchronized void setPaid(String vendor, boolean isPaid) {
		paid.put(vendor, isPaid);
	}

	public static synchronized boolean paid(String vendor) {
		return Boolean.TRUE.equals(paid.get(vendor));
	}

	public static synchronized void record(String event) {
		events.add(event);
		if (System.getProperty("standin.echo") != null) {
			System.out.println("[stand-in] " + event);
		}
	}

	public static synchronized List<String> events() {
		return new ArrayList<String>(events);
	}

	/** True when an event starting with the prefix was recorded. */
	public static synchronized boolean saw(String prefix) {
		for (String e : events) {
			if (e.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	public static synchronized void reset() {
		accounts.clear();
		paid.clear();
		events.clear();
	}
}
