/* Stand-in support: what a run gives the stand-ins in stubs/ and what they report back. */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a run gives the stand-ins in stubs/, and what they report back. A vendor's login signs in
 * the account given here (none by default, so the login fails as the vendor reports it); a store
 * or channel payment is unpaid unless a test's own call sets it paid. Every stand-in records what
 * it was asked to do (screens opened, hits sent, results received) in one log. A store keeps here the
 * receipts it issued for paid purchases, the only ones the stand-in server accepts.
 */
public final class StandIn {
	private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private static final Map<String, Boolean> paid = new HashMap<String, Boolean>();
	private static final List<String> events = new ArrayList<String>();
	private static final Set<String> receipts = new HashSet<String>();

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

	/** Keeps the receipt (its fields as the store hands them to the game) that a store issued for a paid purchase. */
	public static synchronized void issue(String vendor, String... receipt) {
		receipts.add(vendor + " " + Arrays.asList(receipt));
	}

	public static synchronized boolean issued(String vendor, String... receipt) {
		return receipts.contains(vendor + " " + Arrays.asList(receipt));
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
		receipts.clear();
	}
}
