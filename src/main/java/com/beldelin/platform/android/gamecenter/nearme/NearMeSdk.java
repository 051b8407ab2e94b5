/*
 * Connects the NearMe GameCenterSDK to Beldelin login and purchase. init saves the app key and
 * secret to private preferences and fills GameCenterSettings, so init must run before the other
 * calls. login and reLogin read the key back, add the SDK access token, and pass them to
 * Beldelin.thirdPartyLogin under channel "nearme". pay chooses a rate-based or a fixed-amount
 * payment. Every SDK call here casts its context to Activity, so a non-Activity context throws
 * ClassCastException.
 */
package com.beldelin.platform.android.gamecenter.nearme;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.gamecenter.open.api.PayInfo;
import com.nearme.gamecenter.open.api.RatePayInfo;

import java.util.ArrayList;
import java.util.List;

public class NearMeSdk {
	private static final String PREF_KEY = "beldelin.nearme.auth.pref.key";
	
	private static final String TAG = NearMeSdk.class.getName();
	/**
	 * 
	 * @param application application
	 * @param settings 游戏中心设置
	 * @param app_key 该游戏的标识Key.
	 * @param app_secret 该游戏的secret.
	 * @param isDebugModel 是否是调试模式.
	 * @param isOritationPort 界面方向参数
	 * @param payRate 付费比例
	 */
	public static void init(Application application,GameCenterSettings settings, String app_key, String app_secret, boolean isDebugModel,
			boolean isOritationPort, String payRate) {
		// The preference file name is PREF_KEY and the mode is private; login and reLogin read
		// "app_key" from this file, and get an empty appid if init never ran.
		SharedPreferences pref = application.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so the stored key can be read as soon as init returns.
		pref.edit().putString("app_key", app_key).putString("app_secret", app_secret).commit();
		
		settings.app_key=app_key;
		settings.app_secret=app_secret;
		// These are static fields, so they apply to the whole process and not only to this
		// settings object. The rate is kept as a string and is later parsed by pay.
		GameCenterSettings.isDebugModel = isDebugModel;
		GameCenterSettings.isOritationPort = isOritationPort;
		GameCenterSettings.rate = payRate;
		
		// The SDK is initialized only after the settings object is fully filled in.
		GameCenterSDK.init(settings, application);
	}
	
	public static void setmCurrentContext(Context context){
		GameCenterSDK.setmCurrentContext(context);
	}
	/**
	 * NearMe登录
	 * @param context
	 * @param isDebug 当前模式
	 * @param registListener 登陆回调
	 */
	public static void login(final Context context,final boolean isDebug,final Beldelin.RegistListener registListener) {
		final SharedPreferences pref=context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// The SDK's current context is set before doLogin, and the same context is also passed as
		// the Activity.
		GameCenterSDK.setmCurrentContext(context);
		GameCenterSDK.getInstance().doLogin(new ApiCallback() {
			@Override
			public void onSuccess(String content, int code) {
				// The JSON parameter carries the stored app key, an empty uid and the access
				// token. The appid is "" if init never stored a key.
				List<String> list = new ArrayList<String>();
				list.add("appid\":\""+pref.getString("app_key",""));
				list.add("uid\":\"");
				list.add("token\":\""+GameCenterSDK.getInstance().doGetAccessToken());
				String param=BeldelinUtil.listToJson(list);
				Beldelin.thirdPartyLogin(context,param, "nearme",isDebug,registListener);
			}
			@Override
			public void onFailure(String msg, int code) {
				// Any failure code becomes -101. The SDK message is wrapped, so "timeout" becomes
				// "[timeout][登录失败]".
				registListener.onComplete(-101, "["+ msg + "][登录失败]", null);
			}
		}, (Activity) context);
	}
	/**
	 * 切换账号
	 * @param context
	 * @param isDebug 当前模式
	 * @param registListener 登陆回调
	 */
	public static void reLogin(final Context context,final boolean isDebug,final Beldelin.RegistListener registListener) {
		final SharedPreferences pref=context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		GameCenterSDK.setmCurrentContext(context);
		// Same flow as login, but it goes through doReLogin to switch accounts.
		GameCenterSDK.getInstance().doReLogin(new ApiCallback() {
			@Override
			public void onSuccess(String content, int code) {
				List<String> list = new ArrayList<String>();
				list.add("appid\":\""+pref.getString("app_key",""));
				list.add("uid\":\"");
				list.add("token\":\""+GameCenterSDK.getInstance().doGetAccessToken());
				String param=BeldelinUtil.listToJson(list);
				Beldelin.thirdPartyLogin(context,param, "nearme",isDebug,registListener);
			}
			@Override
			public void onFailure(String msg, int code) {
				registListener.onComplete(-101, "["+ msg + "][登录失败]", null);
			}
		}, (Activity) context);
	}

	/**
	 * NearMe支付
	 * @param context activity
	 * @param amount <=0 为按比例支付，默认显示数量为 -amount；否则为可币支付金额
	 * @param productDesc 商品描述
	 * @param productName 商品名字
	 * @param orderId 订单号
	 * @param noticeUrl 通知地址
	 */
	public static void pay(final Context context,int amount,String productDesc,String productName,String orderId,String noticeUrl) {
		GameCenterSDK.setmCurrentContext(context);
	
		// Both payment branches share this one callback. Success and failure each show a toast and
		// then close the purchase through Beldelin.purchaseClose.
		ApiCallback apiCallback=new ApiCallback() {
			@Override
			public void onSuccess(String msg, int code) {
				BeldelinToastUtil.showMessage(context, "充值完成");
				Beldelin.purchaseClose("anzhi onPaymentCompleted");
			}
			@Override
			public void onFailure(String msg, int code) {
				BeldelinToastUtil.showMessage(context, "["+msg+"]充值错误");
				Beldelin.purchaseClose("anzhi onPaymentFailure");
			}
		};
		// An amount of zero or less picks a rate payment. For example, -50 gives a default show
		// count of 50 and 0 gives 0, while 30 gives a fixed payment of 30.
		if (amount <= 0) {
			// The second id is the order id with "kebi_" in front, so "A1" becomes "kebi_A1".
			RatePayInfo payinfo = new RatePayInfo(orderId, "kebi_" + orderId);
			payinfo.setProductName(productName);
			payinfo.setProductDesc(productDesc);
			payinfo.setCallbackUrl(noticeUrl);
			// The rate string comes from init. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException before any payment starts.
			payinfo.setRate(Integer.parseInt(GameCenterSettings.rate));
			payinfo.setDefaultShowCount(0 - amount);
			GameCenterSDK.getInstance().doRateKebiPayment(apiCallback,payinfo, (Activity) context);
		} else {
			PayInfo payinfo	= new PayInfo(orderId, "kebi_" + orderId, amount);
			payinfo.setProductName(productName);
			payinfo.setProductDesc(productDesc);
			payinfo.setCallbackUrl(noticeUrl);
			GameCenterSDK.getInstance().doNormalKebiPayment(apiCallback,payinfo, (Activity) context);
		}
	}
	
	/**
	 * 显示悬浮logo
	 * @param context activity
	 */
	public static void showSprite(Context context) {
		// Unlike gameCenter, this does not update the SDK's current context.
		GameCenterSDK.getInstance().doShowSprite((Activity) context);
	}
	/**
	 * 隐藏悬浮logo
	 * @param context activity
	 */
	public static void dismissSprite(Context context) {
		GameCenterSDK.getInstance().doDismissSprite((Activity) context);

	}
	/**
	 * 打开个人游戏中心
	 * @param context activity
	 */
	public static void gameCenter(Context context) {
		// The current context is updated before the game center is shown.
		GameCenterSDK.setmCurrentContext(context);
		GameCenterSDK.getInstance().doShowGameCenter((Activity) context);
	}
}
