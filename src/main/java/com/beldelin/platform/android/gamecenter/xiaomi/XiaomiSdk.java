/*
 * Static calls onto the Xiaomi platform singleton for startup, login, logout and payment. login
 * turns a successful result into a JSON sign of app id, session and user id for
 * Beldelin.thirdPartyLogin under "xiaomi", and maps other result codes onto RegistListener codes.
 * purchase pays online in Mi coins and closes the purchase after any result. purchaseCard opens
 * XiaomiCardPayActivity with the order id and custom data as extras.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;

import java.util.ArrayList;
import java.util.List;

public class XiaomiSdk {

	public static void init(final Application context, String appid, String appkey) {
		final MiAppInfo info = new MiAppInfo();
		// Integer.valueOf throws NumberFormatException if appid is not a decimal integer.
		info.setAppId(Integer.valueOf(appid));
		info.setAppKey(appkey);
		info.setAppType(MiGameType.online);
		info.setPayMode(PayMode.custom);
		MiCommplatform.Init(context, info);

	}

	public static void login(final Activity context, final String appid, final boolean isDebug, final Beldelin.RegistListener registListener) {
		MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {

			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				// Code map: 0 goes to the server check, -102 becomes -104, -12 becomes -103, -106
				// becomes -102, -18006 reports nothing, and any other code becomes -101.
				switch (code) {
				case 0:
					String uid = String.valueOf(accountInfo.getUid());
					String session = accountInfo.getSessionId();
					List<String> signList = new ArrayList<String>();

					// Unlike the Sogou flow, appid comes from the argument, and the field order is
					// appid, token, uid.
					signList.add("appid\":\"" + appid);// appid

					signList.add("token\":\"" + session);// session

					signList.add("uid\":\"" + uid);// uid

					String checkSign = BeldelinUtil.listToJson(signList);

					String pf = "xiaomi";
					Beldelin.thirdPartyLogin(context, checkSign, pf, isDebug, registListener);
					break;
				case -102:
					registListener.onComplete(-104, "登录失败", null);
					break;
				// No onComplete here, so the listener receives no result for this code.
				case -18006:
					break;

				case -12:
					registListener.onComplete(-103, "登录取消", null);
					break;
				case -106:
					registListener.onComplete(-102, "用户选择了使用游戏本身的登录接口", null);
					break;
				default:
					registListener.onComplete(-101, "登录失败", null);
					break;
				}
			}
		});
	}
	
	public static void logout(OnLoginProcessListener listener){
		MiCommplatform.getInstance().miLogout(listener);
	}

	public static void purchase(final Activity context, final String orderId, final String customData, final Integer amount, final Bundle bundle) {
		// 创建订单
		MiBuyInfoOnline info = new MiBuyInfoOnline();
		// 设置你app中的orderId
		info.setCpOrderId(orderId);
		// 设置回调中的CpUserInfo
		info.setCpUserInfo(customData);
		// 设置购买的米币数量
		info.setMiBi(amount);
		MiCommplatform.getInstance().miUniPayOnline(context, info, bundle, new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						switch (code) {
						case 0:
							// 已经成功购买商品
							BeldelinToastUtil.showMessage(context, "购买成功");
							break;
						case -18004:
							// 未购买,用户主动选择取消购买
							BeldelinToastUtil.showMessage(context, "取消购买");
							break;
						// There is no break here, but default only breaks, so falling through
						// changes nothing.
						case -18003:
							BeldelinToastUtil.showMessage(context, "购买失败");
						default:
							break;
						}
						// Outside the switch, so it runs for every result code, including those
						// that show no toast.
						Beldelin.purchaseClose("xiaomi onPaymentCompleted");
					}
				});

	}

	public static void purchaseCard(final Activity context, String orderId, String customData) {
		final Bundle b = new Bundle();
		b.putString("orderId", orderId);
		b.putString("customData", customData);
		// Started from an Activity, so no new-task flag is needed; the extra keys match those the
		// card screen reads in onCreate.
		final Intent cardIntent = new Intent(context, XiaomiCardPayActivity.class);
		cardIntent.putExtras(b);
		context.startActivity(cardIntent);
	}
}
