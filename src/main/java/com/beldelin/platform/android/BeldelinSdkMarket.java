package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import cn.uc.gamesdk.UCLogLevel;

import com.jiubang.game2324.InitCallBack;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV3;
import com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk;
import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;
import com.beldelin.platform.android.gamecenter.baidu.BaiduSdk;
import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;
import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;
import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdk;
import com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk;
import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;
import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;
import com.beldelin.platform.android.gamecenter.kakao.KakaoSdk;
import com.beldelin.platform.android.gamecenter.keno.KenoSdk;
import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;
import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;
import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;
import com.beldelin.platform.android.gamecenter.line.LineSdk;
import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;
import com.beldelin.platform.android.gamecenter.nd91.NdIncentiveWallSdk;
import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;
import com.beldelin.platform.android.gamecenter.qihoo.QihooSdk;
import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;
import com.beldelin.platform.android.gamecenter.uc.UCSdk;
import com.beldelin.platform.android.gamecenter.wdj.WdjSdk;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiApp;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;
import com.beldelin.platform.android.gamecenter.zme.ZmeSdk;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.gc.widget.NdToolBar;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kunlun支持的第三方sdk接口文件
 */
public class BeldelinSdkMarket {

	private static final String TAG = BeldelinSdkMarket.class.getName();

	/**
	 * The Qihoo payment and the anti-addiction and real-name methods overwrite these each time
	 * they parse the login data. They start out empty.
	 */
	public static String _QIHOO_ACCESS_TOKEN = "";
	public static String _QIHOO_USER_ID = "";

	/**
	 * 当乐登录
	 * @param context 当前Activity上下文
	 * @param merchantId
	 * @param appId
	 * @param serverSeqNum
	 * @param appKey
	 * @param isDebug 是否调试模式
	 * @param registListener 监听器
	 */
	public static void downJoyLogin(Context context, String merchantId,
			String appId, String serverSeqNum, String appKey,
			boolean isDebug, Beldelin.RegistListener registListener) {
		DownjoySdk.login(context, merchantId, appId, serverSeqNum,
				appKey, isDebug, registListener);
	}

	/**
	 * 登录成功后是否显示悬浮按钮
	 * @param show
	 */
	public static void downJoyShowDownjoyIconAfterLogined(boolean show) {
		DownjoySdk.showDownjoyIconAfterLogined(show);
	}

	/**
	 * 用户中心
	 * @param context Activity
	 */
	public static void downJoyUserCenter(Context context) {
		DownjoySdk.userCenter(context);
	}

	/**
	 * 支付
	 * @param context 当前Activity上下文
	 * @param money 支付金额
	 * @param productName 商品名称
	 * @param partnersOrderId 自有订单号
	 */
	public static void downJoyPurchase(final Context context, final String money,
			final String productName, String partnersOrderId) {
		// Every payment follows the same order: store the partner order id, then request an order
		// for the channel key. The platform SDK is called only by the order listener, after the order
		// exists.
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("downjoy", new DownjoyOrderListener(context, money, productName));
	}

	/**
	 * 登出接口
	 * @param context 当前Activity上下文
	 */
	public static void downJoyLougout(Context context) {
		DownjoySdk.logout(context);
	}

	/**
	 * 恢复游戏
	 * @param context Activity
	 */
	public static void downJoyResume(Context context) {
		DownjoySdk.resume(context);
	}

	/**
	 * 暂停游戏
	 */
	public static void downJoyPause() {
		DownjoySdk.pause();
	}

	/**
	 * 结束游戏
	 */
	public static void downJoyDestroy() {
		DownjoySdk.destroy();
	}

	/**
	 * 设置横竖屏
	 * @param isLandscape true（横屏）/false（竖屏）
	 */
	public static void uCSetOrientation(boolean isLandscape) {
		UCSdk.setOrientation(isLandscape);
	}

	/**
	 * 设置日志级别
	 * @param ucLogLevel 日志级别
	 */
	public static void uCSetLoglevel(UCLogLevel ucLogLevel) {
		UCSdk.setLoglevel(ucLogLevel);
	}

	/**
	 * uc登录
	 * @param context 当前Activity上下文
	 * @param ucCpId
	 * @param ucGameId
	 * @param ucServerId
	 * @param isDebug 调试状态
	 * @param registListener 回调监听器
	 */
	public static void uCLogin(Context context, String ucCpId, String ucGameId,
			String ucServerId, boolean isDebug, Beldelin.RegistListener registListener) {
		UCSdk.login(context, ucCpId, ucGameId, ucServerId, isDebug,
				registListener);
	}

	/**
	 * uc注销
	 */
	public static void uClogout() {
		UCSdk.logout();
	}

	/**
	 * uc购买
	 * @param context 当前Activity上下文
	 * @param amount 支付金额
	 * @param roleId 角色ID
	 * @param roleName 角色昵称
	 * @param roleGrade 角色等级
	 * @param partnersOrderId 自有订单号
	 */
	public static void uCpurchase(final Context context, final String amount,
			final String roleId, final String roleName, final String roleGrade,
			String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("uc", new UcOrderListener(context, amount, roleId, roleName, roleGrade));
	}

	/**
	 * 进入uc用户中心
	 * @param context 当前Activity上下文
	 */
	public static void uCEnterCenter(Context context) {
		UCSdk.enterCenter(context);
	}

	/**
	 * 通知创建角色
	 * @param context 当前Activity上下文
	 * @param roleId 角色ID
	 * @param roleName 角色昵称
	 * @param serverId 游戏区服ID
	 */
	public static void uCnotifyRoleCreated(Context context, String roleId,
			String roleName, String serverId) {
		UCSdk.notifyRoleCreated(context, roleId, roleName, serverId);
	}

	/**
	 * 显示悬浮按钮，并根据传参调整位置
	 * @param activity 当前Activity
	 * @param x x轴位置
	 * @param y y轴位置
	 * @param visible true（显示）/false（隐藏）
	 */
	public static void uCshowFloatButton(Activity activity, double x, double y,
			boolean visible) {
		UCSdk.showFloatButton(activity, x, y, visible);
	}

	/**
	 * 销毁悬浮按钮
	 * @param activity 当前Activity
	 */
	public static void uCdestoryFloatButton(Activity activity) {
		UCSdk.destoryFloatButton(activity);
	}

	/**
	 * 通知区服信息
	 * @param zoneName 游戏区名称
	 * @param roleId 角色ID
	 * @param roleName 角色昵称
	 */
	public static void uCNotifyZone(String zoneName, String roleId,
			String roleName) {
		UCSdk.notifyZone(zoneName, roleId, roleName);
	}

	/**
	 * 小米初始化
	 * @param application Application
	 * @param appId 应用ID
	 * @param appKey 密匙
	 */
	public static void xiaomiInit(Application application, String appId,
			String appKey) {
		XiaomiSdk.init(application, appId, appKey);
	}

	/**
	 * 设置横竖屏
	 * @param isVertical true（竖屏）/false（横屏）
	 */
	public static void xiaomiSetOrientation(boolean isVertical) {
		// Note that true means portrait here, while uCSetOrientation takes true for landscape.
		ScreenOrientation orientation = isVertical ? ScreenOrientation.vertical
				: ScreenOrientation.horizontal;
		XiaomiApp.appInfo.setOrientation(orientation);
	}

	/**
	 * 小米登录
	 * @param context 调用Activity上下文
	 * @param appId 应用ID
	 * @param appKey 应用key
	 * @param isDebug 是否调试模式
	 * @param registListener 监听器
	 */
	public static void xiaoMiLogin(Context context, String appId,
			String appKey, boolean isDebug, Beldelin.RegistListener registListener) {

		// The app id and key are copied into appInfo only when it exists. Login still runs when
		// appInfo is null.
		if (XiaomiApp.appInfo != null) {
			// appId must be a decimal integer string. A value such as "abc" makes Integer.valueOf
			// throw NumberFormatException before login starts.
			XiaomiApp.appInfo.setAppId(Integer.valueOf(appId));
			XiaomiApp.appInfo.setAppKey(appKey);
		}
		// The context must be an Activity, or this cast throws ClassCastException.
		XiaomiSdk.login((Activity) context, appId, isDebug, registListener);
	}

	/**
	 * 小米登出
	 * @param onLoginProcessListener 监听器
	 */
	public static void xiaoMiLogout(OnLoginProcessListener onLoginProcessListener) {
		XiaomiSdk.logout(onLoginProcessListener);
	}

	/**
	 * 小米购买
	 * @param context 当前Activity上下文
	 * @param miAmount 支付金额
	 * @param userInfo 角色参数
	 * @param partnersOrderId 自有订单号
	 */
	public static void xiaoMiPurchase(final Context context, final Integer miAmount,
			final Bundle userInfo, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("xiaomi", new XiaomiOrderListener(context, miAmount, userInfo));
	}

	/**
	 * 小米卡支付
	 * @param context Activity上下文
	 * @param partnersOrderId 自有订单号
	 */
	public static void xiaoMiCardPurchase(final Context context,
			String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("xiaomi", new XiaomiCardOrderListener(context));
	}

	/**
	 * 91初始化
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param isDebug
	 * @param mOnInitCompleteListener
	 */
	public static void nD91Init(Context context, String appId, String appKey,
			boolean isDebug, OnInitCompleteListener mOnInitCompleteListener) {
		Nd91Sdk.init(context, appId, appKey, isDebug, mOnInitCompleteListener);
	}

	/**
	 * 91 设置横竖屏
	 * @param orientation
	 */
	public static void nD91SetScreenOrientation(int orientation) {
		Nd91Sdk.ndSetScreenOrientation(orientation);
	}

	/**
	 * 91 暂停游戏
	 * @param mOnPauseCompleteListener
	 */
	public static void nD91Pause(NdPageCallbackListener.OnPauseCompleteListener mOnPauseCompleteListener) {
		Nd91Sdk.ndPause(mOnPauseCompleteListener);
	}

	/**
	 * 91退出游戏
	 * @param mOnExitCompleteListener
	 */
	public static void nD91Exit(NdPageCallbackListener.OnExitCompleteListener mOnExitCompleteListener) {
		Nd91Sdk.ndExit(mOnExitCompleteListener);
	}

	/**
	 * 91登录
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void nD91Login(Context context, boolean isDebug,
			Beldelin.RegistListener registListener) {
		Nd91Sdk.login(context, isDebug, registListener);
	}

	/**
	 * 91监听平台转入后台
	 * @param onPlatformBackground
	 */
	public static void nD91SetOnPlatformBackground(
			NdMiscCallbackListener.OnPlatformBackground onPlatformBackground) {
		Nd91Sdk.setOnPlatformBackground(onPlatformBackground);
	}

	/**
	 * 91注销登录
	 * @param nFlag
	 * @param context
	 */
	public static void nD91Logout(int nFlag, Context context) {
		Nd91Sdk.logout(nFlag, context);
	}

	/**
	 * 91设置账号切换后应用是否重启
	 * @param restart
	 */
	public static void nD91SetRestartWhenSwitchAccount(boolean restart) {
		Nd91Sdk.setRestartWhenSwitchAccount(restart);
	}

	/**
	 * 91监听用户切换账号事件
	 * @param listener
	 */
	public static void nD91SetOnSwitchAccountListener(
			NdMiscCallbackListener.OnSwitchAccountListener listener) {
		Nd91Sdk.setOnSwitchAccountListener(listener);
	}
	
	/**
	 * 91是否已登录
	 */
	public static boolean nD91IsLogined(){
		return Nd91Sdk.isLogined();
	}

	/**
	 * 91 用户反馈界面
	 * @param context
	 * @return 函数调用的状态码
	 */
	public static int nD91UserFeedback(Context context) {
		return Nd91Sdk.ndUserFeedback(context);
	}

	/**
	 * 91分享 
	 * @param context
	 * @param content
	 * @param mPhoto
	 */
	public static void nD91ShareToThirdPlatform(Context context,
			String content, Bitmap mPhoto) {
		Nd91Sdk.ndShareToThirdPlatform(context, content, mPhoto);
	}

	/**
	 * 91监听用户session是否失效
	 * @param listener
	 */
	public static void nD91SetOnSessionInvalidListener(
			NdMiscCallbackListener.OnSessionInvalidListener listener) {
		Nd91Sdk.setOnSessionInvalidListener(listener);
	}

	/**
	 * 91 销毁
	 */
	public static void nD91Destory() {
		Nd91Sdk.destory();
	}

	/**
	 * 91进入论坛
	 * @param context
	 * @param nFlag
	 * @return 函数调用的状态码
	 */
	public static int nD91EnterAppBBS(Context context, int nFlag) {
		return Nd91Sdk.ndEnterAppBBS(context, nFlag);
	}

	/**
	 * 91充值
	 * @param context
	 * @param partnersOrderId
	 */
	public static void nD91Purchase(final Context context, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		// The key "91" is shared by both pay overloads and by the asynchronous payment.
		Beldelin.getOrder("91", new Nd91OrderListener(context));
	}

	/**
	 * 91充值
	 * @param context
	 * @param needPayCoins
	 * @param payDescription
	 * @param partnersOrderId
	 */
	public static void nD91Purchase(final Context context, final int needPayCoins, final String payDescription, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("91", new Nd91CoinsOrderListener(context, needPayCoins, payDescription));
	}


	/**
	 * 91异步充值
	 * @param context
	 * @param price
	 * @param productName
	 * @param payDescription
	 * @param partnersOrderId
	 */
	public static void nD91PayAsyn(final Context context, final double price, final String productName, final String payDescription, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("91", new Nd91PayAsynOrderListener(context, price, productName, payDescription));
	}

	/**
	 * 91创建工具栏
	 * @param context
	 * @param place
	 * @return 工具栏
	 */
	public static NdToolBar nD91ToolBarCreate(Context context, int place) {
		return Nd91Sdk.create(context, place);
	}

	/**
	 * 91显示工具栏
	 */
	public static void nD91ToolBarShow() {
		Nd91Sdk.show();
	}

	/**
	 * 91隐藏工具栏
	 */
	public static void nD91ToolBarHide() {
		Nd91Sdk.hide();
	}

	/**
	 * 回收工具栏资源
	 */
	public static void nD91ToolBarRecycle() {
		Nd91Sdk.recycle();
	}
	
	/**
	 * 91进入用户中心
	 * @param context
	 */
	public static void nD91EnterCenter(Context context){
		Nd91Sdk.enterCenter(context);
	}

	/**
	 * 91积分墙初始化
	 * @param context
	 * @param appId
	 * @param appKey
	 */
	public static void nD91ScoreInit(Context context, int appId,
			String appKey) {
		NdIncentiveWallSdk.init(context, appId, appKey);
	}

	/**
	 * 91进入91积分墙
	 * @param context
	 */
	public static void nD91EnterIncentiveWall(Context context) {
		NdIncentiveWallSdk.enterIncentiveWall(context);
	}

	/**
	 * 91进入91积分墙
	 * @param context
	 * @param mReceiver
	 */
	public static void nD91EnterIncentiveWall(Context context, BroadcastReceiver mReceiver) {
		NdIncentiveWallSdk.enterIncentiveWall(context, mReceiver);
	}

	/**
	 * 91进入91积分商城
	 * @param context
	 */
	public static void nD91EnterIncentiveMall(Context context) {
		NdIncentiveWallSdk.enterIncentiveMall(context);
	}

	/**
	 * 91增加积分，在UI线程中执行
	 * @param context
	 * @param ruleId 积分规则
	 * @param uin 用户标识
	 * @param desc 描述
	 * @param ndCallbackListene 监听器
	 */
	public static void nD91Add91Score(final Context context, final int ruleId, final String uin, final String desc,
			final NdCallbackListener<NdAward91IncentiveResult> ndCallbackListene){
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NdIncentiveWallSdk.add91Score(context, ruleId, uin, desc, ndCallbackListene);

			}
		});

	}
	
	/**
	 * 91查询积分
	 * @param context
	 * @param uin
	 * @param ndCallbackListener
	 */
	public static void nD91Query91ScoreInfo(final Context context,final String uin,
			final NdCallbackListener<NdPointInfo> ndCallbackListener){
		NdIncentiveWallSdk.query91ScoreInfo(context, uin, ndCallbackListener);
	}

	
	/**
	 * 91积分墙登出
	 * @param context
	 */
	public static void nD91ScoreLogout(Context context){
		NdIncentiveWallSdk.logout(context);
		
	}

	public static void qihooInit(Activity context, boolean isLandScape, IDispatcherCallback mCallback){
		QihooSdk.init(context, isLandScape, mCallback);
	}
	
	public static void qihooDestroy(Context context){
		QihooSdk.destroy(context);
	}
	
	/**
	 * 奇虎登录
	 */
	public static void qihooLogin(Context context, boolean isLandScape, boolean isBgTransparent, boolean isDebug, Beldelin.RegistListener registListener){
		QihooSdk.doSdkLogin(context, isLandScape, isBgTransparent, isDebug, registListener);
	}
	
	/**
	 * 奇虎切换账号
	 */
	public static void qihooSwitchAccount(Context context, boolean isLandScape, boolean isBgTransparent, boolean isDebug, Beldelin.RegistListener registListener){
		QihooSdk.doSdkSwitchAccount(context, isLandScape, isBgTransparent, isDebug, registListener);
	}
	
	/**
	 * 奇虎支付，仅在已登录且有第三方信息时执行
	 * @param context
	 * @param amount
	 * @param productName
	 * @param appName
	 * @param appRate
	 * @param isLandscape
	 * @param partnersOrderId
	 */
	public static void qihooPruchase(final Context context, final int amount, final String productName, 
			final String appName, final String appRate, final boolean isLandscape, final String partnersOrderId){
		// The purchase runs only when both the logged-in user entity and the third-party login
		// data exist. Otherwise this method returns without a toast or a listener callback.
		if(Beldelin.BELDELIN_USER_ENTITY != null && Beldelin.THIRD_PARTY_INFO_DATA != null){
			// These values are copied into finals before getOrder, so the purchase uses the user
			// and product that were current at call time, even if the shared fields change before
			// the order listener runs.
			final String QIHOO_NOTIFY_URI = Beldelin.QIHOO_360_PAYMENT_INTERFACE;
			final String APP_USER_ID = Beldelin.BELDELIN_USER_ENTITY.getUserId();
			final String APP_USER_NAME = Beldelin.BELDELIN_USER_ENTITY.getUname();
			final String MUST_ID = Beldelin.PRODUCT_ID;
			try {
				// The sid and access_token are kept in the public static fields so that later
				// Qihoo calls can reuse them.
				JSONObject jo = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
				_QIHOO_USER_ID = jo.getString("sid");	
				_QIHOO_ACCESS_TOKEN = jo.getString("access_token");
			} catch (JSONException e) {
				// A parse failure reports code -1 to the purchase dialog listener, but only if one
				// is registered, and ends the purchase.
				BeldelinToastUtil.showMessage(context, "生成订单失败，请重试");
				if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "生成订单失败，请稍后再试");
				}
				return;
			}
			Beldelin.setPartenersOrderId(partnersOrderId);
			// The order is created under the key "360". The purchase then uses PRODUCT_ID, the
			// payment notify address and the order id from the reply.
			Beldelin.getOrder("360", new QihooOrderListener(context, amount, productName, MUST_ID, QIHOO_NOTIFY_URI, appName, APP_USER_NAME, APP_USER_ID, appRate, isLandscape));

		}
	}
	
	/**
	 * 奇虎退出游戏
	 */
	public static void qihooQuit(Context context, boolean isLandScape, IDispatcherCallback mCallback){
		QihooSdk.doSdkQuit(context, isLandScape, mCallback);
	}
	
	public static void qihooBBS(Context context, boolean isLandScape){
		QihooSdk.doSdkBBS(context, isLandScape);
	}
	/**
	 * 奇虎打开客服页面
	 * @param context
	 */
	public static void qihooCustomerService(Context context, boolean isLandScape){
		QihooSdk.doSdkCustomerService(context, isLandScape);
	}
	
	/**
	 * 奇虎绑定手机
	 * @param context
	 */
	public static void qihooBindPhoneNum(Context context, boolean isLandScape,  IDispatcherCallback mCallback){
		QihooSdk.doSdkBindPhoneNum(context, isLandScape, mCallback);
	}
	
	/**
	 * 奇虎直接编辑帖子
	 * @param context
	 * @param isLandScape
	 */
	public static void qihooBBSPost(Context context, boolean isLandScape){
		QihooSdk.doSdkBBSPost(context, isLandScape);
	}
	
	/**
	 * 奇虎打开设置页面
	 * @param context
	 * @param isLandScape
	 */
	public static void qihooSettings(Context context, boolean isLandScape){
		QihooSdk.doSdkSettings(context, isLandScape);
	}
	
	public static void qihooAntiAddictionQuery(Context context, IDispatcherCallback mCallback){
		// Both keys must be present in THIRD_PARTY_INFO_DATA. If either is missing, getString
		// throws JSONException.
		try {
			JSONObject jo = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
			_QIHOO_USER_ID = jo.getString("sid");	
			_QIHOO_ACCESS_TOKEN = jo.getString("access_token");
		} catch (JSONException e) {
			// On a parse failure the callback gets a JSON error string with error_code "1", and
			// the query is not sent.
			mCallback.onFinished("{\"content\":{},\"error_code\":\"1\",\"error_msg\":\"查询失败，请重试\"}");
			return;
		}
		
		QihooSdk.doAntiAddictionQuery(context, _QIHOO_USER_ID, _QIHOO_ACCESS_TOKEN, mCallback);
	}

	/**
	 * 奇虎实名登记
	 * @param context
	 * @param isLandScape
	 */
	public static void qihooRealNameRegister(Context context, boolean isLandScape, boolean isBgTransparent, IDispatcherCallback mCallback){
		try {
			JSONObject jo = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
			_QIHOO_USER_ID = jo.getString("sid");	
			_QIHOO_ACCESS_TOKEN = jo.getString("access_token");
		} catch (JSONException e) {
			// This uses the same error reply as the anti-addiction query. The registration is not
			// started when sid or access_token cannot be read.
			mCallback.onFinished("{\"content\":{},\"error_code\":\"1\",\"error_msg\":\"查询失败，请重试\"}");
			return;
		}
		// Only the user id is passed on here; the freshly read access token is just stored in the
		// static field.
		QihooSdk.doSdkRealNameRegister(context, isLandScape, isBgTransparent, _QIHOO_USER_ID, mCallback);
	}

	/**
	 * appota登录
	 * @param context
	 * @param appId	应用ID
	 * @param isForce
	 * @param mHandler	回调监听
	 */
	public static void AppotaLogin(Activity context, String appId, boolean isForce, AppotaHandler mHandler){
		// The handler must be registered on the Appota API instance before AppotaActivity starts,
		// so the activity's results reach it.
		AppotaSdkApi.getInstance().init(context).setAppotaHandler(mHandler);
		 Intent i=new Intent(context, AppotaActivity.class);
		 // AppotaActivity reads the action extra to decide what to show. Here it is "login", and
		 // the topup methods use "topupSMS", "topupCard", "topupBank" and "topupPaypal".
		 i.putExtra("action", "login");
		 i.putExtra("appId", appId);
		 i.putExtra("isForce", isForce);
		 context.startActivity(i);
	}

	/**
	 * appota短信支付
	 * @param context
	 * @param mHandler	回调监听
	 */
	public static void AppotaSmsBuyTYM(Activity context, AppotaHandler mHandler){
		// This path opens the SMS topup right away without requesting an order first.
		// AppotaSmsPurchase requests an order first and pays it by in-app SMS.
		AppotaSdkApi.getInstance().init(context).setAppotaHandler(mHandler);
		Intent i=new Intent(context, AppotaActivity.class);
		i.putExtra("action", "topupSMS");
		i.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		context.startActivity(i);
	}
	/**
	 * appota短信支付
	 * @param context
	 * @param partnersOrderId
	 * @param mHandler 回调监听
	 */
	public static void AppotaSmsPurchase(final Activity context, String partnersOrderId, final AppotaHandler mHandler){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("appota", new AppotaSmsOrderListener(context, mHandler));
	}

	/**
	 * appota点卡支付跳转
	 * @param context
	 */
	public static void AppotaCardBuyTYM(Activity context){
		// This starts the card topup without setting a handler or requesting an order, so any
		// handler registered earlier stays in use.
		Intent i=new Intent(context, AppotaActivity.class);
		i.putExtra("action", "topupCard");
		i.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		context.startActivity(i);
	}
	/**
	 * appota点卡支付
	 * @param context
	 * @param partnersOrderId
	 * @param mHandler 回调监听
	 */
	public static void AppotaCardPurchase(final Activity context, String partnersOrderId, final AppotaHandler mHandler){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("appota", new AppotaCardOrderListener(context, mHandler));
	}

	/**
	 * appota网银支付跳转
	 * @param context
	 */
	public static void AppotaBankBuyTYM(Activity context){
		// This is the same as the card jump but with the bank action. No handler is set here.
		Intent i=new Intent(context, AppotaActivity.class);
		i.putExtra("action", "topupBank");
		i.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		context.startActivity(i);
	}
	/**
	 * appota网银支付
	 * @param context
	 * @param partnersOrderId
	 * @param mHandler 回调监听
	 */
	public static void AppotaBankPurchase(final Activity context, String partnersOrderId, final AppotaHandler mHandler){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("appota", new AppotaBankOrderListener(context, mHandler));
	}

	/**
	 * appota paypal支付跳转
	 * @param context
	 * @param partnersOrderId
	 */
	public static void AppotaPaypalBuyTYM(Activity context, String partnersOrderId){
		// The partner order id is stored but no order is requested; the activity opens
		// immediately.
		Beldelin.setPartenersOrderId(partnersOrderId);

		Intent i=new Intent(context, AppotaActivity.class);
		i.putExtra("action", "topupPaypal");
		i.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		context.startActivity(i);
	}
	/**
	 * appota paypal支付
	 * @param context
	 * @param partnersOrderId
	 * @param mHandler 回调监听
	 */
	public static void AppotaPaypalPurchase(final Activity context, String partnersOrderId, final AppotaHandler mHandler){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("appota", new AppotaPaypalOrderListener(context, mHandler));
	}

	public static void cmgeInit(Context context){
		CmgeSdk.init(context);
	}
	
	public static void cmgeLogin(Context context, String gameId, boolean isDebug, Beldelin.RegistListener registListener){
		CmgeSdk.login(context, gameId, isDebug, registListener);
	}
	
	public static void cmgePurchase(final Context context, final String gameId, final int serverId, final String serverName, final int roleId, 
			final String roleName, final int amount, String partnersOrderId, final Handler mHandler){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("cmge", new CmgeOrderListener(gameId, context, serverId, serverName, roleId, roleName, amount, mHandler));
	}
	
	public static void cmgeShowFloatView(Context context){
		CmgeSdk.showFloatView(context);
	}
	public static void cmgeShowFloatView(Context context, int x, int y){
		CmgeSdk.showFloatView(context, x, y);
	}
	public static void cmgeRemoveFloatView(){
		CmgeSdk.removeFloatView();
	}
	public static void cmgeRecycle(){
		CmgeSdk.recycle();
	}
	
	/**
	 * 多酷初始化
	 * @param context
	 */
	public static void dkInit(Context context, String appId, String appKey, boolean isLandscape){
		DuoKuSdk.init(context, appId, appKey, isLandscape);
	}
	
	/**
	 * 多酷登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void dkLogin(Context context, boolean isDebug,
			Beldelin.RegistListener registListener){
		DuoKuSdk.login(context, isDebug, registListener);
	}
	
	public static void dkPurchase(final Context context, final String appId, final int exchangeRatio,
			final String gameCoinsName, final int Amount, String partnersOrderId){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("duoku", new DuoKuOrderListener(appId, context, exchangeRatio, gameCoinsName, Amount));
	}

	/**
	 * 初始化联想SDK
	 * @param context Activity
	 * @param realm
	 * @param appid
	 * @param appkey
	 * @param isPortrait true竖屏，false横屏
	 */
	public static void lenovoInit(Context context, String realm, String appid, String appkey, boolean isPortrait){
		    // The Lenovo payment notify address comes from Beldelin.LENOVO_PAYMENT_INTERFACE rather
		    // than from a parameter.
		    LenovoSdk.init(context, realm, appid, appkey, Beldelin.LENOVO_PAYMENT_INTERFACE, isPortrait);
	}
	/**
	 * 登陆联想SDK，在UI线程中执行
	 * @param context Activity
	 * @param isDebug
	 * @param flag
	 * @param registListener
	 */
	public static void lenovoLogin(final Context context, final boolean isDebug, final Boolean flag,
			final Beldelin.RegistListener registListener){
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LenovoSdk.login(context, isDebug, flag, registListener);
			}
		});
		
	}
	/**
	 * 获取联想用户名
	 * @param context
	 * @return 用户名
	 */
	public static String lenovoGetUserName(Context context){
		return LenovoSdk.getUserName(context);
	}
	/**
	 * 显示联想用户中心界面，在UI线程中执行
	 * @param context
	 */
	public static void lenovoAccountManager(final Context context){
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LenovoSdk.accountManager(context);
			}
		});
		
	}
	/**
	 * 联想SDK支付
	 * @param context Activity
	 * @param goodsid 道具ID
	 * @param price   此次支付价值
	 * @param partnersOrderId 自有订单号
	 */
	public static void lenovoPurchase(final Context context, final String goodsid, final int price, String partnersOrderId){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("lenovo", new LenovoOrderListener(context, goodsid, price));
	}

	/**
	 * Kakao sdk初始化
	 * @param context    Activity
	 * @param clientId
	 * @param clientSecret
	 * @param logLevel
	 * @param statusHandler
	 */
	public static void kakaoInit(Context context, String clientId, String clientSecret, Kakao.LogLevel logLevel, Handler statusHandler){
		// KakaoSdk is a single shared instance, so init must run before the other Kakao calls use
		// it.
		KakaoSdk.getInstance().init(context, clientId, clientSecret, logLevel, statusHandler);
	}
	
	/**
	 * 获取Kakao sdk的原始对象。
	 * @return Kakao
	 */
	public static Kakao kakaoGetKakao(){
		// This returns the Kakao object held by the shared KakaoSdk instance.
		return KakaoSdk.getInstance().getKakao();
	}
	
	/**
	 * 登陆Kakao
	 * @param context  Activity
	 * @param isDebug
	 * @param forceLogin
	 * @param registListener
	 */
	public static void kakaoLogin(final Context context,
			final boolean isDebug,
			final Boolean forceLogin,
			final Beldelin.RegistListener registListener){
		KakaoSdk.getInstance().login(context, isDebug, forceLogin, registListener);
	}
	/**
	 * Kakao获取Activity的结果
	 * @param context Activity
	 * @param requestCode 请求码
	 * @param resultCode  返回码
	 * @param data        Intent对象
	 */
	public static void kakaoOnActivityResult(Context context, int requestCode, int resultCode, Intent data){
		KakaoSdk.getInstance().onActivityResult(context, requestCode, resultCode, data);
	}
	
	/**
	 * kakao登出
	 * @param handler 
	 */
	public static void kakaoLogout(KakaoResponseHandler handler){
		KakaoSdk.getInstance().logout(handler);
	}
	
	/**
	 * kakao注销
	 * @param handler
	 */
	public static void kakaoUnregister(KakaoResponseHandler handler){
		KakaoSdk.getInstance().unregister(handler);
	}
	
	/**
	 * kakao 好友查询
	 * @param handler
	 */
	public static void kakaoFriends(KakaoResponseHandler handler){
		KakaoSdk.getInstance().friends(handler);
	}
	
	/**
	 * kakao发送信息
	 * @param context  Activity
	 * @param handler
	 * @param id  接收者ID
	 * @param isRoom true（群聊）/false（个人）
	 * @param msg
	 * @param metaInfo
	 */
	public static void kakaoSendMessage(final Context context,
			KakaoResponseHandler handler,
			final String id,
			final boolean isRoom,
			final String msg,
			final List<Map<String, String>> metaInfo){
		KakaoSdk.getInstance().sendMessage(context, handler, id, isRoom, msg, metaInfo);
		
	}
	
	/**
	 * kakao发送链接模版信息
	 * @param context Activity
	 * @param handler 
	 * @param id  接收者ID
	 * @param isRoom
	 * @param templateId  模版ID
	 * @param linkMessageMetaInfo
	 */
	public static void kakaoSendLinkMessage(final Context context,
			KakaoResponseHandler handler, 
			String id, 
			boolean isRoom, 
			String templateId,
			HashMap<String, Object> linkMessageMetaInfo) {
		KakaoSdk.getInstance().sendLinkMessage(context, handler, id, isRoom, templateId, linkMessageMetaInfo);
	}
	
	/**
	 * kakao推送信息
	 * @param receiverId
	 * @param message
	 * @param customField
	 * @param handler
	 */
	public static void kakaoSendPushMessage(final String receiverId,
			final String message,
			final String customField,
			final KakaoResponseHandler handler){
		KakaoSdk.getInstance().sendPushMessage(receiverId, message, customField, handler);
		
	}
	
	/**
	 * kakao打开发贴界面
	 * @param handler
	 * @param activity
	 * @param postStoryActivity
	 * @param bitmap
	 */
	public static void kakaoStartPostStoryActivity(KakaoResponseHandler handler,
			Activity activity, 
			final Class<?>postStoryActivity, 
			final Bitmap bitmap){
		KakaoSdk.getInstance().startPostStoryActivity(handler, activity, postStoryActivity, bitmap);
	}
	/**
	 * kakao发贴
	 * @param handler
	 * @param content
	 * @param mediaPathWithSize
	 * @param permission
	 * @param metaInfo
	 */
	public static void kakaoPostStory(KakaoResponseHandler handler, 
			final String content, 
			final String mediaPathWithSize, 
			final boolean permission, 
			final ArrayList<Map<String, String>> metaInfo){
		KakaoSdk.getInstance().postStory(handler, content, mediaPathWithSize, permission, metaInfo);
	}
	/**
	 * 向kakao发送支付信息
	 * @param handler
	 * @param platform
	 * @param price
	 * @param currency
	 */
	public static void kakaoSendPaymentInfo(KakaoResponseHandler handler, 
			final String platform, 
			final float price, 
			final String currency){
		KakaoSdk.getInstance().sendPaymentInfo(handler, platform, price, currency);
		
	}
	
	/**
	 * kakao查询游戏信息
	 * @param handler
	 */
	public static void kakaoLoadGameInfo(KakaoResponseHandler handler){
		KakaoSdk.getInstance().loadGameInfo(handler);
	}
	
	/**
	 * kakao查询个人游戏信息
	 * @param handler
	 */
	public static void kakaoLoadGameMe(KakaoResponseHandler handler){
		KakaoSdk.getInstance().loadGameMe(handler);
		
	}
	/**
	 * Kakao loadGameFriends
	 * @param handler
	 */
	public static void kakaoLoadGameFriends(KakaoResponseHandler handler){
		KakaoSdk.getInstance().loadGameFriends(handler);
		
	}
	
	/**
	 * Kakao loadLeaderboard
     * @param handler 
     * @param leaderboardKey 
	 */
	public static void kakaoLoadLeaderboard(KakaoResponseHandler handler, String leaderboardKey){
		KakaoSdk.getInstance().loadLeaderboard(handler, leaderboardKey);
		
	}
	/**
	 * Kakao updateResult
     * @param handler
     * @param leaderboardKey
     * @param score
     * @param exp
     * @param publicData
     * @param privateData
	 */
	public static void kakaoUpdateResult(KakaoResponseHandler handler,
			String leaderboardKey,
			int score, int exp, 
			byte[] publicData, 
			byte[] privateData){
		
		KakaoSdk.getInstance().updateResult(handler, leaderboardKey, score, exp, publicData, privateData);
	}
	/**
	 * Kakao updateResults
     * @param handler
     * @param scores
     * @param exp
     * @param publicData
     * @param privateData
	 */
	public static void kakaoUpdateResults(KakaoResponseHandler handler, 
			HashMap<String, Integer> scores, int exp, 
			byte[] publicData, byte[] privateData){
		KakaoSdk.getInstance().updateResults(handler, scores, exp, publicData, privateData);
		
	}
	/**
	 * Kakao updateMe
     * @param handler
     * @param heart
     * @param currentHeart
     * @param publicData
     * @param privateData
	 */
	public static void kakaoUpdateMe(KakaoResponseHandler handler, 
			int heart, int currentHeart, 
			byte[] publicData, byte[] privateData){
		KakaoSdk.getInstance().updateMe(handler, heart, currentHeart, publicData, privateData);
	}
	
	/**
	 * Kakao sendGameMessage
     * @param context 
     * @param handler
     * @param userId 
     * @param message 
     * @param gameMsg 
     * @param heart 
     * @param data 
     * @param metaInfo 
	 */
	public static void kakaoSendGameMessage(final Context context,
			KakaoResponseHandler handler, 
			final String userId, 
			final String message, 
			final String gameMsg, 
			final int heart, 
			final byte[] data, 
			final List<Map<String, String>> metaInfo){
		KakaoSdk.getInstance().sendGameMessage(context, handler, userId, message, gameMsg, heart, data, metaInfo);
	}
	
	/**
	 * Kakao loadGameMessages
     * @param handler 
	 */
	public static void kakaoLoadGameMessages(KakaoResponseHandler handler){
		KakaoSdk.getInstance().loadGameMessages(handler);
	}
	
	/**
	 * Kakao acceptMessage
     * @param handler 
     * @param messageId 
	 */
	public static void kakaoAcceptMessage(KakaoResponseHandler handler, 
			final String messageId){
		KakaoSdk.getInstance().acceptMessage(handler, messageId);
	}
	
	/**
	 * Kakao acceptAllMessages
     * @param handler
	 */
	public static void kakaoAcceptAllMessages(KakaoResponseHandler handler){
	  KakaoSdk.getInstance().acceptAllMessages(handler);
	}
	
	/**
	 * Kakao useHeart
     * @param handler 
     * @param heartCount 
	 */
	public static void kakaoUseHeart(KakaoResponseHandler handler, int heartCount){
		KakaoSdk.getInstance().useHeart(handler, heartCount);
	}
	
	/**
	 * Kakao messageBlock
     * @param handler
     * @param flag 
	 */
	public static void kakaoMessageBlock(KakaoResponseHandler handler, boolean flag){
		KakaoSdk.getInstance().messageBlock(handler, flag);
	}
	
	/**
	 * Kakao sendInviteMessage
     * @param context Activity
     * @param handler  
     * @param id 接收者ID
     * @param isRoom true（群聊）/false（个人）
     * @param msg 消息
     * @param metaInfo 元信息
	 */
	public static void kakaoSendInviteMessage(final Context context,
			KakaoResponseHandler handler, 
			final String id, 
			final boolean isRoom, 
			final String msg, 
			final List<Map<String, String>> metaInfo){
		KakaoSdk.getInstance().sendInviteMessage(context, handler, id, isRoom, msg, metaInfo);
	}
	
	/**
	 * Kakao deleteMe
     * @param handler  
	 */
	public static void kakaoDeleteMe(KakaoResponseHandler handler){
		KakaoSdk.getInstance().deleteMe(handler);
	}

	/**
	 * 百度SDK初始化
	 * @param context Activity上下文
	 * @param isLandscape 横屏：true，竖屏：false
	 * @param appid
	 * @param appkey
	 */
	public static void baiduInit(Context context, boolean isLandscape, String appid, String appkey) {
		BaiduSdk.init(context, !isLandscape, appid, appkey);
	}
	
	/**
	 * 百度登陆
	 * @param context Activity上下文
	 * @param isDebug
	 * @param registListener 
	 */
	public static void baiduLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
		BaiduSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 百度支付
	 * @param context Activity上下文
	 * @param price 金额
	 * @param partnersOrderId 自有订单号
	 */
	public static void baiduPay(final Context context,
			final int price, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		// If no appid was stored, the extension carries an empty appid.
		String appId = context.getSharedPreferences("beldelin.baidu.auth.pref.key", Context.MODE_PRIVATE).getString("appid", "");
		List<String> extList = new ArrayList<String>();
		// For example, appId "123" gives the entry appid":"123, which listToJson turns into the
		// order extension.
		extList.add("appid\":\"" + appId);
		// This must be set before getOrder so the order request carries the app id; getOrder
		// clears it.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(extList);
		Beldelin.getOrder("baidu", new BaiduOrderListener(context, price));
	}
	
	/**
	 * 豌豆荚SDK初始化
	 * @param context
	 * @param appkey_id
	 * @param secretkey
	 */
	public static void wdjInit(Context context, String appkey_id,
			String secretkey){
		WdjSdk.init(context, appkey_id, secretkey);
	}
	
	/**
	 * 豌豆荚登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void wdjLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener){
		WdjSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 豌豆荚重新登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void wdjReLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener){
		WdjSdk.relogin(context, isDebug, registListener);
	}
	
	/**
	 * 豌豆荚创建角色
	 * @param context
	 * @param gameZone
	 * @param roleName
	 */
	public static void wdjCreateRole(Context context, String gameZone, String roleName){
		WdjSdk.createRole(context, gameZone, roleName);
	}
	
	/**
	 * 豌豆荚支付
	 * @param context
	 * @param gameName
	 * @param goodsName
	 * @param price
	 * @param partnersOrderId
	 */
	public static void wdjPay(final Context context, final String gameName,
			final String goodsName, final int price, String partnersOrderId){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("wdj", new WdjOrderListener(context, gameName, goodsName, price));
	}
	
	/**
	 * 华为sdk支付
	 * @param context
	 * @param userName
	 * @param userID
	 * @param applicationID
	 * @param RSA_PRIVATE
	 * @param amount
	 * @param productName
	 * @param productDesc
	 * @param showLog
	 * @param partnersOrderId
	 */
	public static void huaWeiPurchase(final Context context,
			final String userName, final String userID,
			final String applicationID, final String RSA_PRIVATE, final String amount,
			final String productName, final String productDesc,
			final boolean showLog, String partnersOrderId){
		
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("huawei", new HuaweiOrderListener(context, userID, userName, applicationID, RSA_PRIVATE, amount, productName, productDesc, showLog));
	}
	
	/**
	 * 应用汇初始化
	 * @param context
	 * @param isLandscape
	 * @param pay_appid
	 * @param pay_appkey
	 */
	public static void appChinaInit(Context context, boolean isLandscape, String pay_appid, String pay_appkey) {
		AppChinaSdk.init(context, isLandscape, pay_appid, pay_appkey);
	}
	
	/**
	 * 应用汇登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void appChinaLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
		AppChinaSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 应用汇支付
	 * @param context
	 * @param goodsid
	 * @param price
	 * @param partnersOrderId
	 */
	public static void appChinaPay(final Context context, final int goodsid, final int price, String partnersOrderId) {
		
		Beldelin.setPartenersOrderId(partnersOrderId);
		// This reads the same way as the Baidu payment. A missing key yields an empty appid.
		String appid = context.getSharedPreferences("beldelin.appchina.auth.pref.key", Context.MODE_PRIVATE).getString("appid", "");
		List<String> extList = new ArrayList<String>();
		extList.add("appid\":\"" + appid);
		// This is set before getOrder so the appchina order includes the app id.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(extList);
		Beldelin.getOrder("appchina", new AppChinaOrderListener(context, goodsid, price));
	}
	
	/**
	 * 打开应用汇用户中心
	 * @param context
	 */
	public static void appChinaOpenYYHAccountCenter(Context context, boolean isLandscape,boolean isFullScreen) {
		AppChinaSdk.openYYHAccountCenter(context, isLandscape, isFullScreen);
	}
	
	/**
	 * 乐讯初始化
	 * @param context
	 * @param gameId
	 * @param merchantkey
	 */
	public static void lexunInit(Context context, String gameId, String merchantkey) {
		LexunSdk.init(context, gameId, merchantkey);
	}
	
	
	/**
	 * 乐讯SDK登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void lexunLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
		LexunSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 乐讯支付
	 * @param context
	 * @param partnersOrderId
	 */
	public static void lexunPay(final Context context, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("lexun", new LexunOrderListener(context));
	}
	
	/**
	 * 安智初始化
	 * @param context
	 * @param appKey
	 * @param appSecret
	 * @param gameName
	 * @param openOfficialLogin
	 */
	public static void anzhiInit(Context context, String appKey, String appSecret, String gameName, boolean openOfficialLogin){
		AnzhiSdkV3.init(context, appKey, appSecret, gameName, openOfficialLogin);

	}
	
	/**
	 * 安智登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void anzhiLogin(final Context context, boolean isDebug, Beldelin.RegistListener registListener){
		
		AnzhiSdkV3.login(context, isDebug, registListener);
	}


	/**
	 * 安智支付
	 * @param context
	 * @param app_key
	 * @param app_secret
	 * @param price
	 * @param desc
	 * @param partnersOrderId
	 */
	public static void anzhiPay(final Context context,
			final String app_key, final String app_secret,
			final float price, final String desc, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		// This overload also forwards the app key and secret. The other anzhiPay does not.
		Beldelin.getOrder("anzhi", new AnzhiOrderListener(context, app_key, app_secret, price, desc));
	}


	/**
	 * 安智支付
	 * @param context
	 * @param price
	 * @param desc
	 * @param partnersOrderId
	 */
	public static void anzhiPay(final Context context, final float price, final String desc, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("anzhi", new AnzhiV3OrderListener(context, price, desc));
	}

	/**
	 * 百度游戏初始化
	 * @param context
	 * @param apiKey
	 * @param appid
	 * @param isLandscape
	 */
	public static void baiduGameInit(Context context, String apiKey, String appid, boolean isLandscape) {
		BaiduGameSdk.init(context, apiKey, appid, !isLandscape);
	}
	
	/**
	 * 百度游戏登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void baiduGameLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
		BaiduGameSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 百度游戏支付
	 * @param context
	 * @param price
	 * @param serverId 
	 * @param serverName
	 * @param partnersOrderId 自有订单号 
	 */
	public static void baiduGamePay(final Context context, final int price,
			final String serverId, final String serverName, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("baidugame", new BaiduGameOrderListener(context, price, serverId, serverName));
	}
	
	/**
	 * 2324游戏初始化
	 * @param context
	 * @param gameId
	 * @param cpId
	 * @param callBack
	 */
	public static void game2324Init(Context context, int gameId, int cpId, InitCallBack callBack)   {
		Game2324Sdk.init(context, gameId, cpId, callBack);
	}
	
	/**
	 * 2324游戏登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void game2324Login(Context context, boolean isDebug, Beldelin.RegistListener registListener)  {
		Game2324Sdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 2324充值
	 * @param context
	 * @param price
	 * @param partnersOrderId
	 */
	public static void game2324Pay(final Context context, final float price, String partnersOrderId)  {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("2324", new Game2324OrderListener(context, price));

	}
	
	/**
	 * 2324 注销
	 */
	public static void game2324Logout(){
		Game2324Sdk.logout();
	}
	
	/**
	 * Nearme初始化
	 * @param application
	 * @param settings
	 * @param app_key
	 * @param app_secret
	 * @param isDebugModel
	 * @param isOritationPort
	 * @param payRate
	 */
	public static void nearmeInit(Application application, GameCenterSettings settings, String app_key,
			String app_secret, boolean isDebugModel,
			boolean isOritationPort, String payRate) {
		NearMeSdk.init(application, settings, app_key, app_secret, isDebugModel, isOritationPort, payRate);
	}
	
	/**
	 * Nearme登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void nearmeLogin(Context context, boolean isDebug,
			Beldelin.RegistListener registListener) {
		NearMeSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * Nearme重新登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void nearmeReLogin(Context context, boolean isDebug,
			Beldelin.RegistListener registListener) {
		NearMeSdk.reLogin(context, isDebug, registListener);
	}
	
	/**
	 * Nearme支付
	 * @param context
	 * @param totalPrice
	 * @param pDescription
	 * @param pName
	 * @param partnersOrderId
	 */
	public static void nearmePay(final Context context, final int totalPrice,
			final String pDescription, final String pName, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("nearme", new NearMeOrderListener(context, totalPrice, pDescription, pName));
	}
	
	/**
	 * Nearme设置当前Context
	 * @param mContext
	 */
	public static void nearmeSetCurrentContext(Context mContext) {
		// The context stored here is what NearMeSdk uses later.
		NearMeSdk.setmCurrentContext(mContext);
	}
	
	/**
	 * nearme 游戏中心精灵
	 * @param context
	 */
	public static void nearmeShowSprite(Context context){
		NearMeSdk.showSprite(context);
	}
	public static void nearmeDismissSprite(Context context){
		NearMeSdk.dismissSprite(context);
	}
	public static void nearmeGameCenter(Context context){
		NearMeSdk.gameCenter(context);
	}

	/**
	 * This delegates to the generic Beldelin login and does not call into KenoSdk.
	 */
	public static void kenoLogin(Context context, final Beldelin.LoginListener listener) {
		Beldelin.doLogin(context, listener);
	}
	
	public static void kenoPay(final Context context, final String gameId, final String merchantName,
			final String amount, final String channel, final Boolean debug, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		// The channel key "sumsung" is the one this payment is ordered under. It must match the
		// key the order service expects for this channel.
		Beldelin.getOrder("sumsung", new KenoOrderListener(context, gameId, merchantName, amount, channel, debug));
		
	}
	
	/**
	 * kkkwan账号登录
	 * @param context
	 * @param fromid
	 * @param client_id
	 * @param isDebug
	 * @param registListener
	 */
	public static void kkkwanLogin(Context context, String fromid,
			String client_id, boolean isDebug, Beldelin.RegistListener registListener){
		// The login URL is always Beldelin.MOBILE_CENTER_URL.
		kkkWanSdk.login(context, Beldelin.MOBILE_CENTER_URL, fromid, client_id, isDebug, registListener);
	}
	
	
	/**
	 * kkkwan账号充值
	 * @param context
	 * @param areaId
	 * @param areaName
	 * @param fee
	 * @param partnersOrderId
	 */
	public static void kkkwanPay(final Context context, final String areaId,
			final String areaName, final float fee, String partnersOrderId){
		Beldelin.setPartenersOrderId(partnersOrderId);
		// Any key that was never stored reads back as the empty
		// string, so the order extension can carry empty values.
		final SharedPreferences pref = context.getSharedPreferences("beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
		final String client_id = pref.getString("client_id","");
		final String fromid = pref.getString("fromid","");
		final String uid = pref.getString("uid", "");
		final String access_token = pref.getString("access_token", "");
		final String refresh_token = pref.getString("refresh_token", "");
		// Each entry is a key and its value joined by the characters ":" with the outer quotes
		// left to BeldelinUtil.listToJson. For example, areaId "12" becomes the entry areaid":"12.
		List<String> extList = new ArrayList<String>();
		extList.add("access_token\":\"" + access_token);
		extList.add("refresh_token\":\"" + refresh_token);
		extList.add("areaid\":\"" + areaId);
		extList.add("areaName\":\"" + areaName);
		extList.add("fromid\":\"" + fromid);
		extList.add("client_id\":\"" + client_id);
		extList.add("notifyUrl\":\"" + Beldelin.KKKWAN_PAYMENT_INTERFACE);
		extList.add("uid\":\"" + uid);
		// PAY_ORDER_EXT is a shared static, so it must be set before getOrder below, which
		// sends it with this order only.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(extList);
		Beldelin.getOrder("kkkwan", new KkkWanOrderListener(client_id, pref, context, fromid, uid, areaId, areaName, fee));
	}
	
	/**
	 * kkkwan账号中心界面
	 * @param context
	 * @param accountCallbackListener
	 */
	public static void kkkwanShowAccount(Context context, AccountCallbackListener accountCallbackListener){
		kkkWanSdk.showAccount(context, accountCallbackListener);
	}
	
	/**
	 * kkkwan退出接口
	 * @param context
	 */
	public static void kkkwanExit(Context context){
		SharedPreferences  sp = context.getSharedPreferences("beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
		// If no uid was stored, exit receives the empty string.
		String uid = sp.getString("uid", "");
		kkkWanSdk.exit(context, uid);
	}
	
	/**
	 * 搜狗SDK初始化
	 * @param context
	 * @param gid 游戏ID
	 * @param appKey
	 * @param gameName 游戏名称
	 * @param isPortrait 是否竖屏 （true:竖屏    false：横屏）
	 * @param isDevelopMode 是否是开发模式
	 * @param callbackListener
	 */
	public static void sogouInit(Context context, int gid, String appKey, String gameName,
			boolean isPortrait, boolean isDevelopMode, InitCallbackListener callbackListener) {
		SogouSdk.init(context, gid, appKey, gameName, isPortrait, isDevelopMode, callbackListener);
	}
	
	/**
	 * 搜狗SDK登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void sogouLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
		SogouSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 搜狗SDK切换用户
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void sogouSwitchUser(Context context, boolean isDebug, Beldelin.RegistListener registListener){
		SogouSdk.switchUser(context, isDebug, registListener);
	}
	
	/**
	 * 搜狗SDK设置服务器
	 * @param sid 搜狗分区id
	 * @param sidName 分区名
	 */
	public static void sogouSetSever(int sid, String sidName){
		SogouSdk.setSever(sid, sidName);
	}
	
	/**
	 * 搜狗SDK支付
	 * @param context
	 * @param amount 支付的金额
	 * @param amountEditable 支付金额是否可编辑
	 * @param currency 货币名称
	 * @param productName 商品名称
	 * @param rate 兑换比例
	 * @param partnersOrderId 自有订单号
	 */
	public static void sogouPay(final Context context,  final int amount, final boolean amountEditable,
			final String currency, final String productName, final int rate, String partnersOrderId){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("sogou", new SogouOrderListener(context, amount, amountEditable, currency, productName, rate));
	}
	
	/**
	 * 搜狗SDK 获取用户信息
	 */
	public static UserInfo sogouGetUserInfo(){
		return SogouSdk.getUserInfo();
	}
	
	/**
	 * 搜狗SDK 完善账号信息
	 * @param context
	 * @param perfect 完善账号信息回调
	 */
	public static void sogouPerfectAccount(Context context, PerfectAccountListener perfect){
		SogouSdk.perfectAccount(context, perfect);
	}
	
	/**
	 * 打开游戏反馈界面
	 * @param context
	 */
	public static void sogouGoFeedBack(Context context){
		SogouSdk.goFeedBack(context);
	}
	
	/**
	 * 搜狗SDK退出
	 */
	public static void sogouOnTerminate() {
		SogouSdk.onTerminate();
	}
	
	/**
	 * 金山SDK初始化
	 * @param context
	 * @param supplierId
	 * @param supplierKey
	 */
	public static void jinshanInit(Context context, String supplierId, String supplierKey){
		JinshanSdk.init(context, supplierId, supplierKey);
	}
	
	/**
	 * 金山登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void jinshanLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener){
		JinshanSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 金山充值
	 * @param context
	 * @param price
	 * @param groupId
	 * @param svrId
	 * @param svrName
	 * @param partnersOrderId 自有订单号
	 */
	public static void jinshanPay(final Context context, final int price, final String groupId, final String svrId, final String svrName, String partnersOrderId){
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("jinshan", new JinshanOrderListener(context, price, groupId, svrId, svrName));
	}
	
	/**
	 * appota初始化
	 * @param context
	 * @param apiKey 游戏的apiKey
	 * @param sandboxApiKey 测试的apiKey
	 * @param isDebug 是否调试模式
	 * @param registListener 回调监听
	 */
	public static void appota2Init(Context context, String apiKey, String sandboxApiKey, boolean isDebug, Beldelin.RegistListener registListener) {
		// The config and payment addresses are always taken from the Beldelin statics.
		AppotaSdk.init(context, Beldelin.APPOTA_CONFIG_INTERFACE, Beldelin.APPOTA_PAYMENT_INTERFACE, apiKey, sandboxApiKey, isDebug, registListener);
	}
	
	/**
	 * login
	 * @param context
	 */
	public static void appota2Login(Context context) {
		AppotaSdk.login(context);
	}
	
	/**
	 * appota支付
	 * @param context
	 * @param partnersOrderId
	 */
	public static void appota2Pay(final Context context, String partnersOrderId) {
		// The product id is captured before the order request, so the order listener uses the
		// value current at call time.
		final String productId = Beldelin.PRODUCT_ID;
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("appota", new Appota2OrderListener(context, productId));
	}
	
	/**
	 * 用户注销
	 */
	public static void appota2Logout() {
		AppotaSdk.logout();
	}
	
	/**
	 * 显示用户信息
	 */
	public static void appota2ShowUserInfo() {
		AppotaSdk.showUserInfo();
	}
	
	/**
	 * 退出
	 */
	public static void appota2Finish() {
		AppotaSdk.finish();
	}
	
	/**
	 * line初始化
	 * @param context
	 */
	public static void lineInit(Context context){
		LineSdk.init(context);
	}
	
	/**
	 * line登陆
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void lineLogin(final Context context, boolean isDebug, Beldelin.RegistListener registListener) {
		LineSdk.login(context, isDebug, registListener);
	}
	
	public static void lineLogout() {
		LineSdk.logout();
	}
	
	/**
	 * ZingMe SDK初始化
	 * @param appName 应用名称
	 * @param appId	 应用ID 
	 * @param appSecret 应用secret
	 * @param isFullScreen 是否全屏
	 * @param authEvn 认证环境
	 * @param creditsEvn 支付环境
	 * @param authLang SDK的语言
	 */
	public static void zingMeInit(String appName, String appId, String appSecret, boolean isFullScreen, boolean authEvn, boolean creditsEvn,
			int authLang) {
		ZmeSdk.init(appName, appId, appSecret, isFullScreen, authEvn, creditsEvn, authLang);
	}
	
	/**
	 * 注册或登录账户
	 * @param context
	 * @param isDebug
	 * @param registListener
	 */
	public static void zingMeLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
		ZmeSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * 注销用户
	 * @param context
	 */
	public static void zingMeLogout(Context context) {
		ZmeSdk.logout(context);
	}
	
	/**
	 * Zingme支付
	 * @param context
	 * @param appIdOfZingCredits ZingMe Credits 应用的ID
	 * @param itemIDs 道具ID的列表
	 * @param itemNames 道具名的列表
	 * @param itemQuantities 道具数量的列表
	 * @param itemPrices	道具价格的列表
	 * @param amount 支付的总金额
	 * @param partnersOrderId 自有订单号
	 */
	public static void zingMePay(final Context context, final String appIdOfZingCredits, String itemIDs, 
			String itemNames, String itemQuantities, String itemPrices, String amount, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		// This extension describes the item lists exactly as the caller passed them. They are sent
		// as single strings and are not split or checked here.
		List<String> extList = new ArrayList<String>();
		// The flag is "android_" followed by the product id, so PRODUCT_ID "1001" gives
		// android_1001.
		extList.add("zingMeFlag\":\"android_"+Beldelin.PRODUCT_ID);
		extList.add("itemIDs\":\"" + itemIDs);
		extList.add("itemNames\":\"" + itemNames);
		extList.add("itemQuantities\":\"" + itemQuantities);
		extList.add("itemPrices\":\"" + itemPrices);
		extList.add("amount\":\"" + amount);
		// This is set before getOrder because the order request reads the shared PAY_ORDER_EXT.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(extList);
		Beldelin.getOrder("zingme", new ZingMeOrderListener(context, appIdOfZingCredits));
	}

}
