/** Stand-in for 91 (NetDragon) SDK: the end of init; a destroyed listener is no longer told. */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
	boolean destroyed;

	protected abstract void onComplete(int code);

	public void destroy() {
		destroyed = true;
	}
}
