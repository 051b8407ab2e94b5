package com.beldelin.platform.android.gamecenter.uc;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static bridge to the UC game SDK: login ends in the platform's third-party login under "uc", and
 * a payment for a platform order ends the purchase whatever UC answers.
 */
public class UCSdk {
	private static final String TAG = UCSdk.class.getName();

	public static void setOrientation(boolean isLandscape) {
		UCGameSDK.defaultSDK().setOrientation(isLandscape);
	}

	public static void setLoglevel(UCLogLevel ucLogLevel) {
		UCGameSDK.defaultSDK().setLogLevel(ucLogLevel);
	}

	/**
	 * debug goes both to UC and to thirdPartyLogin.
	 */
	public static void login(final Context context, final String cpId, final String gameId, final String serverId,
			final boolean debug, final Beldelin.RegistListener mRegistListener) {
		UCGameSDK.defaultSDK().login(context, cpId, gameId, serverId, debug, new UCCallbackListener() {
			public void callback(int code, String data) {
				if (code == 0) {
					// UC answers a session id; the platform server checks it with UC.
					List<String> list = new ArrayList<String>();
					// Each entry is a pair without its outer quotes. For example, cpId 123 gives
					// cpid":"123.
					list.add("cpid\":\"" + cpId);
					list.add("gameid\":\"" + gameId);
					list.add("serverid\":\"" + serverId);
					list.add("sid\":\"" + data);
					String checkSign = BeldelinUtil.listToJson(list);
					Beldelin.thirdPartyLogin(context, checkSign, "uc", debug, mRegistListener);
				} else {
					// Every UC login failure is reported as -101, and UC's own code and data are
					// kept in the message as [code][data].
					mRegistListener.onComplete(-101, "[" + code + "][" + data + "]", null);
				}
			}
		});
	}

	public static void logout() {
		UCGameSDK.defaultSDK().logout();
	}

	/**
	 * Pays a platform order. amount must parse as a float; serverId "0" means the server given at
	 * login. Success, cancel and failure all close the purchase.
	 */
	public static void purchase(final Context context, final String orderId, final String amount,
			final String serverId, final String roleId, final String roleName, final String roleGrade,
			final String notifyUrl) {
		// An amount that does not parse as a number throws NumberFormatException here, before UC
		// is called.
		UCGameSDK.defaultSDK().pay(context, orderId, Float.valueOf(amount), serverId, roleId, roleName, roleGrade,
				notifyUrl, new UCCallbackListener() {
					public void callback(int code, String data) {
						// The code and data are only logged, so every answer closes the purchase
						// the same way.
						BeldelinUtil.logd(TAG, "uc pay:" + code + "," + data);
						Beldelin.purchaseClose("uc onPaymentCompleted");
					}
				});
	}

	public static void enterCenter(Context context) {
		UCGameSDK.defaultSDK().enterUserCenter(context);
	}

	public static void notifyRoleCreated(Context context, String roleId, String roleName, String serverId) {
		UCGameSDK.defaultSDK().notifyRoleCreated(context, roleId, roleName, serverId);
	}

	public static void showFloatButton(Activity activity, double x, double y, boolean visible) {
		UCGameSDK.defaultSDK().showFloatButton(activity, x, y, visible);
	}

	public static void destoryFloatButton(Activity activity) {
		UCGameSDK.defaultSDK().destoryFloatButton(activity);
	}

	public static void notifyZone(String zoneName, String roleId, String roleName) {
		UCGameSDK.defaultSDK().notifyZone(zoneName, roleId, roleName);
	}
}
