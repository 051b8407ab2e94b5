/*
 * Drives a game SDK through one DouwanSDKManager kept in a static field, which init creates and
 * login creates if it is still missing. login shows the SDK login view and reads the result from a
 * Handler message with what 20. Status 0 sends gameId, userId, timestamp and sign as JSON to
 * Beldelin.thirdPartyLogin with suffix "cmge". The payment, float-view and recycle methods do
 * nothing while the manager is null.
 */
package com.beldelin.platform.android.gamecenter.cmge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.douwan.sdk.DouwanSDKManager;
import cn.douwan.sdk.LoginCallbackInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class CmgeSdk {

	private static final String TAG = CmgeSdk.class.getName();

	/**
	 * Shared by every method in this class and set from an Activity-cast Context.
	 */
	private static DouwanSDKManager mDouwanSDKManager;

	public static void init(final Context context) {
		mDouwanSDKManager = DouwanSDKManager.getInstance((Activity) context);
	}

	public static void login(final Context context, final String gameId,final boolean debug,final Beldelin.RegistListener mRegistListener) {
		if (mDouwanSDKManager == null) {
			mDouwanSDKManager = DouwanSDKManager.getInstance((Activity) context);
		}
		
		// A Handler built with no arguments binds to the calling thread's Looper, so login must
		// run on a thread that has one, such as the main thread.
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Messages with any what other than 20 are ignored.
				switch (msg.what) {
				case 20:
					LoginCallbackInfo info = (LoginCallbackInfo) msg.obj;
					if (info.statusCode == 0) { //成功登陆
						List<String> list = new ArrayList<String>();
						list.add("appid\":\"" + gameId);
						list.add("uid\":\"" + info.userId);
						list.add("timestamp\":\"" + info.timestamp);
						list.add("sign\":\"" + info.sign);
						String checkSign = BeldelinUtil.listToJson(list);
						String suffix = "cmge";
						Beldelin.thirdPartyLogin(context, checkSign, suffix,debug, mRegistListener);

					}else{
						// A failed login shows a toast and reports -101 to the registration
						// listener.
						BeldelinToastUtil.showMessage(context,"登录失败:"+info.desc);
						mRegistListener.onComplete(-101, "登录失败:"+info.desc, null);
					}
					break;
				default:
					break;
				}
			}
		};
		// The 20 given here is the message code the handler above matches, so the two must change
		// together.
		mDouwanSDKManager.showLoginView(false, mHandler,20);
	}

	public static void purchase(int zoneId, String zoneName, int roleId,String roleName, int money,String callbackMsg,final Handler mHandler) {
		if (mDouwanSDKManager != null) {
			// Results arrive on the caller's mHandler with what 30; note that callbackMsg is
			// passed before money, followed by the fixed 1.
			mDouwanSDKManager.showPaymentView(zoneId, zoneName, roleId,roleName, callbackMsg, money, 1,mHandler,	30);
		}
	}

	public static void showFloatView(final Context context) {
		if (mDouwanSDKManager != null) {
			// Without coordinates the float view is placed at 0, 0.
			mDouwanSDKManager.showFloatView((Activity) context, 0, 0);
		}
	}

	public static void showFloatView(final Context context, int xPos, int yPos) {
		if (mDouwanSDKManager != null) {
			mDouwanSDKManager.showFloatView((Activity) context, xPos, yPos);
		}
	}

	public static void removeFloatView() {
		if (mDouwanSDKManager != null) {
			mDouwanSDKManager.removeFloatView();
		}
	}

	public static void recycle() {
		if (mDouwanSDKManager != null) {
			
			// The float view is removed before the manager is recycled.
			mDouwanSDKManager.removeFloatView();
			mDouwanSDKManager.recycle();
		}
	}
}
