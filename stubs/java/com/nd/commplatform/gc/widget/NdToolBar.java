/** Stand-in for 91 (NetDragon) SDK: the floating toolbar, which reports being shown, hidden and recycled. */
package com.nd.commplatform.gc.widget;

import android.content.Context;

import standin.StandIn;

public class NdToolBar {
	private NdToolBar() {
	}

	public static NdToolBar create(Context context, int position) {
		StandIn.record("91 toolbar created at " + position);
		return new NdToolBar();
	}

	public void show() {
		StandIn.record("91 toolbar shown");
	}

	public void hide() {
		StandIn.record("91 toolbar hidden");
	}

	public void recycle() {
		StandIn.record("91 toolbar recycled");
	}
}
