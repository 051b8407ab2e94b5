/*
 * Wraps the NdIncentiveWall singleton: init gives it an app id and key, and the other methods open
 * the points wall or points mall, add or query points, or log out through that same instance. The
 * mall, score and logout paths check login state first. The score methods use the logged-in
 * account when no uin is given. When nobody is logged in, they return without calling the
 * listener, so the caller's callback never fires.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.NdIncentiveWallSetting;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

public class NdIncentiveWallSdk {
	private static final String TAG = NdIncentiveWallSdk.class.getName();
	
	/**
	 * 当初始化完成后可以打开积分墙或者积分商城进行相应的操作.
	 * @param context
	 *                 当前context.
	 * @param appId
	 *                 由91SDK指定的appId.
	 * @param appKey
	 *                 由91SDK指定的appKey.
	 */		
	public static void init(Context context, int appId, String appKey) {
		// The setting carries only the app id and key, and initialize applies it to the shared
		// instance that every other method here uses.
		NdIncentiveWallSetting ndIncentiveWallSetting = new NdIncentiveWallSetting();
		ndIncentiveWallSetting.setAppId(appId);
		ndIncentiveWallSetting.setAppKey(appKey);
		NdIncentiveWall.getInstance().initialize(context,
				ndIncentiveWallSetting);
	}
	
	/**
	 * 打开积分墙
	 * @param context
	 *                 当前context.
	 */		
	public static void enterIncentiveWall(Context context) {
		NdIncentiveWall.getInstance().enterIncentiveWall(context);
	}
	
	/**
	 * 打开积分墙
	 * @param context
	 *                 当前context.
	 * @param mReceiver
	 *                 监听积分墙的broadcast.
	 */	
	public static void enterIncentiveWall(Context context,BroadcastReceiver mReceiver) {
		// A null receiver skips registration but still opens the wall. A non-null one only hears
		// the "com.nd.commplatform.incentivewall" action. Nothing here unregisters it, so the
		// caller must do so on the same context.
		if(mReceiver!=null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.nd.commplatform.incentivewall");
			context.registerReceiver(mReceiver, filter);
		}

		NdIncentiveWall.getInstance().enterIncentiveWall(context);
	}

	/**
	 * 前往积分商城.
	 * @param context
	 *                 当前context.
	 */	
	public static void enterIncentiveMall(Context context) {
		// When nobody is logged in, a long toast appears and the mall is not opened.
		if (!NdIncentiveWall.getInstance().isLogined()) {
			Toast.makeText(context, "未登录", Toast.LENGTH_LONG).show();
		}else {
			NdIncentiveWall.getInstance().enterIncentiveMall(context);
		}
	}
	
	/**
	 * 增加积分
	 * @param context
	 *                 当前context.
	 * @param ruleId
	 *                 Rule id.
	 * @param uin
	 *                  用户名，若为空则表示当前登录用户.
	 * @param desc
	 *                  描述.
	 * @param ndCallbackListene
	 *                  增加积分回调.
	 */	
	public static void add91Score(Context context, int ruleId, String uin, String desc,
			NdCallbackListener<NdAward91IncentiveResult> ndCallbackListene) {
		// TextUtils.isEmpty treats both null and "" as empty. Either one is replaced by the
		// current login uin.
		if (TextUtils.isEmpty(uin)) {
			if (NdIncentiveWall.getInstance().isLogined()) {
				uin = NdIncentiveWall.getInstance().getLoginUin();
			}else {
				// Returning here leaves ndCallbackListene uncalled.
				return ;
			}
		}
		
		NdIncentiveWall.getInstance().add91Score(ruleId, uin, desc,context, ndCallbackListene);
	}
		
	/**
	 * 查询积分.
	 * @param context
	 *                 当前context.
	 * @param uin
	 *                 用户名，若为空则表示当前登录用户.
	 * @param ndCallbackListener
	 *                 去查询积分的回调.
	 */	
	public static void query91ScoreInfo(Context context, String uin, NdCallbackListener<NdPointInfo> ndCallbackListener) {
		// Works like add91Score. An empty uin means the logged-in user, and with no login the
		// method returns before the query and the listener is never called.
		if (TextUtils.isEmpty(uin)) {
			if (NdIncentiveWall.getInstance().isLogined()) {
				uin = NdIncentiveWall.getInstance().getLoginUin();
			}else {
				return ;
			}
		}
		
		NdIncentiveWall.getInstance().query91ScoreInfo(uin, context, ndCallbackListener);
	}
	
	
	/**
	 * 登出当前账号
	 * @param context
	 *                 当前context.
	 */			
	public static void logout(Context context) {
		// A short toast appears and the method returns before ndLogout when nobody is logged in.
		// Otherwise it logs out with flag 0.
		if (!NdIncentiveWall.getInstance().isLogined()) {
			Toast.makeText(context, "你未登录", Toast.LENGTH_SHORT).show();
			return;
		}

		NdIncentiveWall.getInstance().ndLogout(0, context);
	}
	
}
