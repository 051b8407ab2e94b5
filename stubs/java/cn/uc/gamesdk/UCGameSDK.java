/** Stand-in for UC Game SDK: login, payment, user centre, float button and the role/zone notices, answered from the run. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private UCGameSDK() {
	}

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(boolean landscape) {
		StandIn.record("uc orientation landscape=" + landscape);
	}

	public void setLogLevel(UCLogLevel level) {
		StandIn.record("uc log level " + level);
	}

	/** Signs in the run's account and answers its session id; with none the login fails. */
	public void login(Context context, String cpId, String gameId, String serverId, boolean debug,
			final UCCallbackListener listener) {
		StandIn.record("uc login cp=" + cpId + " game=" + gameId + " server=" + serverId + " debug=" + debug);
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("uc");
				if (account == null) {
					listener.callback(-10, "login failed");
				} else {
					listener.callback(0, account[1]);
				}
			}
		});
	}

	public void logout() {
		StandIn.record("uc logout");
	}

	/** Unpaid (cancelled) unless the run set UC's payments paid. */
	public void pay(Context context, final String orderId, float amount, String serverId, String roleId,
			String roleName, String roleGrade, String notifyUrl, final UCCallbackListener listener) {
		StandIn.record("uc pay " + orderId + " " + amount + " server=" + serverId + " role=" + roleId + " "
				+ roleName + " " + roleGrade + " notify=" + notifyUrl);
		mainHandler.post(new Runnable() {
			public void run() {
				if (StandIn.paid("uc")) {
					listener.callback(0, orderId);
				} else {
					listener.callback(-500, "payment cancelled");
				}
			}
		});
	}

	public void enterUserCenter(Context context) {
		StandIn.record("uc user center");
	}

	public void notifyRoleCreated(Context context, String roleId, String roleName, String serverId) {
		StandIn.record("uc role created " + roleId + " " + roleName + " server=" + serverId);
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
		StandIn.record("uc float button " + x + "," + y + " visible=" + visible);
	}

	public void destoryFloatButton(Activity activity) {
		StandIn.record("uc float button destroyed");
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		StandIn.record("uc zone " + zoneName + " role=" + roleId + " " + roleName);
	}
}
