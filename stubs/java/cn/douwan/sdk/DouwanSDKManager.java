/** Stand-in for CMGE Douwan SDK: its login and payment views, which post their results to the game's Handler, and its float view. */
package cn.douwan.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import standin.StandIn;

public class DouwanSDKManager {
	private static DouwanSDKManager manager;

	private DouwanSDKManager() {
	}

	public static synchronized DouwanSDKManager getInstance(Activity activity) {
		if (manager == null) {
			manager = new DouwanSDKManager();
			StandIn.record("cmge manager created");
		}
		return manager;
	}

	/** Signs in the run's account; with none the result's statusCode is not 0. Posted as Message.what = what. */
	public void showLoginView(boolean isLandscape, Handler handler, int what) {
		StandIn.record("cmge login view");
		String[] account = StandIn.account("cmge");
		LoginCallbackInfo info = new LoginCallbackInfo();
		if (account == null) {
			info.statusCode = -1;
			info.desc = "no account signed in";
		} else {
			info.statusCode = 0;
			info.userId = account[0];
			info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			info.sign = account[1];
			info.desc = "ok";
		}
		handler.sendMessage(handler.obtainMessage(what, info));
	}

	/** Posts Message.what = what with arg1 0 when the run set CMGE's payments paid, else -1 (unpaid). */
	public void showPaymentView(int zoneId, String zoneName, int roleId, String roleName, String callbackMsg, int money,
			int count, Handler handler, int what) {
		StandIn.record("cmge payment view " + zoneId + " " + zoneName + " " + roleId + " " + roleName + " " + money
				+ " " + callbackMsg);
		handler.sendMessage(handler.obtainMessage(what, StandIn.paid("cmge") ? 0 : -1, 0));
	}

	public void showFloatView(Activity activity, int x, int y) {
		StandIn.record("cmge float view " + x + "," + y);
	}

	public void removeFloatView() {
		StandIn.record("cmge float view removed");
	}

	public void recycle() {
		StandIn.record("cmge recycle");
	}
}
