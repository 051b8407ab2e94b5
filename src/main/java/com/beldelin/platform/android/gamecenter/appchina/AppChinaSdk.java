/*
 * Connects a game to the AppChina account SDK and the iapppay payment SDK. init stores appid,
 * appkey and the landscape flag in a private SharedPreferences file and starts the payment SDK.
 * login and pay read that file back, so init must run first. login forwards the account SDK's user
 * id and ticket to Beldelin.thirdPartyLogin. pay signs an order with the stored appkey, checks the
 * signature that comes back, shows a toast and then calls Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.gamecenter.appchina;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class AppChinaSdk {
	
	private static final String TAG = AppChinaSdk.class.getName();
	/**
	 * Name of the preferences file shared by init, login and pay; it holds the keys appid, appkey
	 * and isLandscape.
	 */
	private static final String PREF_KEY = "beldelin.appchina.auth.pref.key";
	
	/**
	 * context is cast to Activity for the payment SDK, so passing a non-Activity context throws
	 * ClassCastException.
	 */
	public static void init (Context context, boolean isLandscape, String appid, String appkey) {
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are stored before SDKApi.init runs and before
		// any later pay reads them.
		pref.edit().putString("appid", appid).putString("appkey", appkey).putBoolean("isLandscape", isLandscape).commit();
		
		// 2 = landscape, 1 = portrait
		int orientation = isLandscape ? 2 : 1;
		//appchina iapppay sdk初始化
		SDKApi.init((Activity) context, orientation, appid);
	}
	
	public static void login (final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// Falls back to portrait when init has not stored a flag.
		boolean isLandscape = pref.getBoolean("isLandscape", false);
		
		int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (!isLandscape) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		// The account appid is read from manifest metadata, not from the preferences written by
		// init.
		final String appid = BeldelinUtil.getMetadata(context, "APPCHINA_ACCOUNT_APPID");
		
		AccountManager.openYYHLoginActivity(context, orientation, new CallBackListener() {
			
			// Login errors report -101 and other SDK errors report -102, each with the SDK message
			// in square brackets and null data; the SDK activity is closed in every branch.
			@Override
			public void onLoginError(Activity activity, LoginErrorMsg loginErrorMsg) {
				registListener.onComplete(-101, "[" + loginErrorMsg.message + "]", null);
				activity.finish();
			}
			
			@Override
			public void onLoginSuccess(Activity activity, Account account) {
				List<String> list = new ArrayList<String>();
				// Entries are preformatted key\":\"value fragments, e.g. uid\":\"42, which
				// BeldelinUtil.listToJson turns into the check payload.
				list.add("appid\":\"" + appid);
				list.add("uid\":\"" + account.userId);
				list.add("token\":\"" + account.ticket);
				String checkSign = BeldelinUtil.listToJson(list);
				String suffix = "appchina";
				// The SDK login activity is finished only after the login request has been handed
				// to Beldelin.
				Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
				
				activity.finish();
			}
			
			@Override
			public void onError(Activity activity, ErrorMsg errorMsg) {
				registListener.onComplete(-102, "[" + errorMsg.message + "]", null);
				activity.finish();
			}
		});
	}

	public static void pay(final Context context, final int goodsid, int price, String orderId, String notifyurl) {
		// A zero or negative price stops here with a toast, so nothing is signed or sent and
		// purchaseClose is not called.
		if (price <= 0) {
			BeldelinToastUtil.showMessage(context, "充值金额小于0!");
			return;
		}

		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// Both values are empty strings when init has never run.
		final String appid = pref.getString("appid", "");
		final String appkey = pref.getString("appkey", "");
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", notifyurl);				//异步通知地址
		payRequest.addParam("appid", appid);						//appid
		payRequest.addParam("waresid", goodsid);					//商品编号
		payRequest.addParam("quantity", 1);							//购买数量
		payRequest.addParam("exorderno", orderId);					//游戏订单号
		payRequest.addParam("price", price);						//商品价格
		payRequest.addParam("cpprivateinfo", "");					//CP自定义信息
		// The parameters are signed with appkey, and the same appkey verifies the signature the
		// SDK returns below.
		String paramUrl = payRequest.genSignedUrlParamString(appkey);
		
		SDKApi.startPay((Activity) context, paramUrl, new IPayResultCallback(){
			@Override
			public void onPayResult(int resultCode, String signValue, String resultInfo)
			{
				// 1001 = success, 1003 = cancelled
				if(1001 == resultCode){
					if(null == signValue)
					{
						BeldelinToastUtil.showMessage(context, "没有签名值，充值失败");
					}

					// The success toast appears only when signValue verifies against appkey.
					boolean flag = PayRequest.isLegalSign(signValue, appkey);
					if (flag)
					{
						BeldelinToastUtil.showMessage(context, "支付成功");
					}else{
						BeldelinToastUtil.showMessage(context, "非法签名值，充值失败");
					}
				}else if(1003 == resultCode){
					BeldelinToastUtil.showMessage(context, "取消支付");
				}else{
					BeldelinToastUtil.showMessage(context, "计费处理失败，充值失败");
				}
				
				// Runs after every outcome, so Beldelin's purchase flow is closed whether the
				// payment succeeded, was cancelled or failed.
				Beldelin.purchaseClose("AppChina onPaymentCompleted");
			}
		});
	}
	
	/**
	 * Orientation comes from the isLandscape argument, not from the stored preference; if the
	 * account SDK reports no login, a toast is shown instead of the account center.
	 */
	public static void openYYHAccountCenter(Context context, boolean isLandscape, boolean isFullScreen) {
		int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (!isLandscape) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		boolean isLogin = AccountManager.isLogin(context);
		if (isLogin) {
			AccountManager.openYYHAccountCenter(context, orientation, isFullScreen);
		}else {
			BeldelinToastUtil.showMessage(context, "未登录!");
		}
	}
}
