/** Stand-in for 91 (NetDragon) SDK: the platform: init refuses an app without a key, login signs in the run's account, payments are unpaid unless the run set them paid, its pages report that they were opened. */
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

import standin.StandIn;

public class NdCommplatform {
	private static final NdCommplatform instance = new NdCommplatform();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int appId;
	private String loginUin;
	private String sessionId;

	private NdCommplatform() {
	}

	public static NdCommplatform getInstance() {
		return instance;
	}

	public void ndSetDebugMode(int mode) {
		StandIn.record("91 debug mode " + mode);
	}

	/**
	 * Keeps the app id and reports the end of init to a listener not yet destroyed: code 0, or -5
	 * (failed) when no app key was given, as the platform can't identify the app then.
	 */
	public void ndInit(Activity activity, NdAppInfo appInfo, final OnInitCompleteListener listener) {
		appId = appInfo.getAppId();
		final boolean noKey = appInfo.getAppKey() == null || appInfo.getAppKey().isEmpty();
		StandIn.record("91 init appId=" + appId);
		mainHandler.post(new Runnable() {
			public void run() {
				if (!listener.destroyed) {
					listener.onComplete(noKey ? -5 : 0);
				}
			}
		});
	}

	public int getAppId() {
		return appId;
	}

	public void ndSetScreenOrientation(int orientation) {
		StandIn.record("91 orientation " + orientation);
	}

	public void ndPause(final NdPageCallbackListener.OnPauseCompleteListener listener) {
		StandIn.record("91 pause page");
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onComplete();
			}
		});
	}

	public void ndExit(final NdPageCallbackListener.OnExitCompleteListener listener) {
		StandIn.record("91 exit page");
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onComplete();
			}
		});
	}

	/** Signs in the run's account (code 0), or answers -102 (login failed) when the run gave none. */
	public void ndLogin(Context context, final NdMiscCallbackListener.OnLoginProcessListener listener) {
		StandIn.record("91 login");
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("91");
				if (account == null) {
					listener.finishLoginProcess(-102);
					return;
				}
				loginUin = account[0];
				sessionId = account[1];
				listener.finishLoginProcess(0);
			}
		});
	}

	public String getLoginUin() {
		return loginUin;
	}

	public String getSessionId() {
		return sessionId;
	}

	public boolean isLogined() {
		return loginUin != null;
	}

	public void ndLogout(int flag, Context context) {
		StandIn.record("91 logout " + flag);
		loginUin = null;
		sessionId = null;
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
		StandIn.record("91 platform background listener");
	}

	public void setRestartWhenSwitchAccount(boolean restart) {
		StandIn.record("91 restart when switching account " + restart);
	}

	public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener) {
		StandIn.record("91 switch account listener");
	}

	public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener) {
		StandIn.record("91 session invalid listener");
	}

	public int ndUserFeedback(Context context) {
		StandIn.record("91 feedback page");
		return 0;
	}

	public void ndShareToThirdPlatform(Context context, String text, Bitmap photo) {
		StandIn.record("91 share page " + text);
	}

	public void destory() {
		StandIn.record("91 destroy");
	}

	public int ndEnterAppBBS(Context context, int flag) {
		StandIn.record("91 BBS " + flag);
		return 0;
	}

	public void ndEnterPlatform(int flag, Context context) {
		StandIn.record("91 platform center " + flag);
	}

	/** Opens the 91-coin pay page; its result is not reported. */
	public int ndUniPayForCoin(String serial, int coins, String description, Context context) {
		StandIn.record("91 pay for coin " + serial + " " + coins + " " + description);
		return 0;
	}

	/** Accepts the request (0); the listener gets 0 when paid, else -18004 (the user cancelled). */
	public int ndUniPayAsyn(NdBuyInfo buyInfo, Context context, final NdMiscCallbackListener.OnPayProcessListener listener) {
		StandIn.record("91 pay " + buyInfo);
		mainHandler.post(new Runnable() {
			public void run() {
				listener.finishPayProcess(StandIn.paid("91") ? 0 : -18004);
			}
		});
		return 0;
	}
}
