package com.beldelin.platform.android.gamecenter.nd91;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade over NdCommplatform; every method reaches the platform through its singleton, so
 * this class keeps no state of its own except the shared toolbar.
 */
public class Nd91Sdk {

	/**
	 * Single toolbar shared by create/show/hide/recycle; null means none created yet or already
	 * recycled.
	 */
	private static NdToolBar ndToolBar;
	
	private static final String TAG = Nd91Sdk.class.getName();

	/**
	 * Init the content before callings, you must call this method.
	 * 
	 * @param context
	 *            Activity context
	 * @param appId
	 *            Application id, as a numeric string.
	 * @param appKey
	 *            Application key.
	 * @param isDebug
	 *            Debug mode.
	 * @param mOnInitCompleteListener
	 *            Init complete listener.
	 */
	public static void init(Context context, String appId,
			String appKey,boolean isDebug,OnInitCompleteListener mOnInitCompleteListener) {
		// Debug mode is only switched on here, never switched off, so passing false leaves
		// whatever mode the platform already had.
		if(isDebug){
			NdCommplatform.getInstance().ndSetDebugMode(0);
		}
		NdAppInfo ndAppInfo = new NdAppInfo();
		ndAppInfo.setCtx(context);
		// appId must be a decimal integer string; Integer.valueOf throws NumberFormatException on
		// null, empty or non-numeric input before ndInit is reached.
		ndAppInfo.setAppId(Integer.valueOf(appId));
		ndAppInfo.setAppKey(appKey);

		// The context is cast to Activity, so passing an Application or Service context fails with
		// ClassCastException.
		NdCommplatform.getInstance().ndInit((Activity) context, ndAppInfo,
				mOnInitCompleteListener);

	}

	/**
	 * Set the screen orientation.
	 * 
	 * @param screenOrientation
	 *            Screen orientation.
	 */
	public static void ndSetScreenOrientation(int screenOrientation) {
		NdCommplatform.getInstance().ndSetScreenOrientation(screenOrientation);
	}

	/**
	 * Pause the platform.
	 * 
	 * @param mOnPauseCompleteListener
	 *            Callback method will be called if defined.
	 */
	public static void ndPause(NdPageCallbackListener.OnPauseCompleteListener mOnPauseCompleteListener) {
		NdCommplatform.getInstance().ndPause(mOnPauseCompleteListener);
	}

	/**
	 * Exit the platform.
	 * 
	 * @param mOnExitCompleteListener
	 *            Callback method will be called if defined.
	 */
	public static void ndExit(NdPageCallbackListener.OnExitCompleteListener mOnExitCompleteListener) {
		NdCommplatform.getInstance().ndExit(mOnExitCompleteListener);
	}

	/**
	 * Logout the current account.
	 * 
	 * @param nFlag
	 *            Logout flag.
	 * @param context
	 *            Current context.
	 */
	public static void logout(int nFlag,Context context) {
		NdCommplatform.getInstance().ndLogout(nFlag,context);
	}

	/**
	 * Set the listener for the platform going to background.
	 * 
	 * @param onPlatformBackground
	 */
	public static void setOnPlatformBackground(
			NdMiscCallbackListener.OnPlatformBackground onPlatformBackground) {
		NdCommplatform.getInstance().setOnPlatformBackground(
				onPlatformBackground);
	}

	/**
	 * Show the login UI.
	 * 
	 * @param context
	 *            Current context.
	 * @param isDebug
	 *            Debug mode.
	 * @param registListener
	 *            Callback method will be invoke after login successfully or
	 *            failed.
	 */
	public static void login(final Context context,final boolean isDebug,final Beldelin.RegistListener registListener) {
		NdCommplatform.getInstance().ndLogin(context,
				new NdMiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code) {
						switch (code) {
						case 0:
							List<String> list = new ArrayList<String>();
							// Each entry is a key and value fragment with embedded quotes, e.g.
							// appid":"123, which listToJson joins into a JSON object.
							list.add("appid\":\""+NdCommplatform.getInstance().getAppId());
							list.add("token\":\""+NdCommplatform.getInstance().getSessionId());
							list.add("uid\":\""+NdCommplatform.getInstance().getLoginUin());
							String param=BeldelinUtil.listToJson(list);
							// Only code 0 continues to the Beldelin server login under channel "91";
							// every other code ends the flow through registListener.
							Beldelin.thirdPartyLogin(context,param, "91",isDebug,registListener);
							break;
						// Platform codes are remapped to Beldelin codes: -12 becomes -102
						// (cancelled), -102 becomes -101, and any other code becomes -103.
						case -12:
							registListener.onComplete(-102, "取消登录", null);
							break; 
						case -102:
							registListener.onComplete(-101, "登录失败", null);
							break;
						default:
							registListener.onComplete(-103, "登录失败", null);
							break;
						}
					}
				});
	}
	
	public static void ndLogout(int logoutFlag,Context context){
		NdCommplatform.getInstance().ndLogout(logoutFlag, context);
	}

	public static void setRestartWhenSwitchAccount(boolean isRestart){
		NdCommplatform.getInstance().setRestartWhenSwitchAccount(isRestart);
	}
	
	public static void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener onSwitchAccountListener){
		NdCommplatform.getInstance().setOnSwitchAccountListener(onSwitchAccountListener);
	}

	/**
	 * 当前用户是否已登录
	 */
	public static boolean isLogined(){
		return NdCommplatform.getInstance().isLogined();
	}
	
	/**
	 * 打开用户反馈界面
	 * @param context
	 * @return
	 */	
	public static int ndUserFeedback(Context context) {
		return NdCommplatform.getInstance().ndUserFeedback(context);
	}

	/**
	 * 打开分享界面
	 * @param context
	 * @param textInfo
	 * 			分享的文字信息
	 * @param textPhoto
	 * 			分享时的图片
	 */
	public static void ndShareToThirdPlatform(Context context, String textInfo, Bitmap textPhoto){
		NdCommplatform.getInstance().ndShareToThirdPlatform(context, textInfo, textPhoto);
	}
	
	/**
	 * Callback method while the current session has been invalidate.
	 * 
	 * @param listener
	 *            OnSessionInvalidListener callback.
	 */
	public static void setOnSessionInvalidListener(
			NdMiscCallbackListener.OnSessionInvalidListener listener) {
		NdCommplatform.getInstance().setOnSessionInvalidListener(listener);
	}

	/**
	 * after use sdk,call it to release resource.
	 */
	public static void destory(){
		NdCommplatform.getInstance().destory();
	}
	
	/**
	 * 进入游戏论坛
	 * @param context
	 * @param version
	 * @return
	 */
	public static int ndEnterAppBBS(Context context, int version) {
		return NdCommplatform.getInstance().ndEnterAppBBS(context, version);
	}
	
	
	/**
	 * 支付
	 * @param context
	 * @param cooOrderSerial
	 * 				开发者自身平台订单号
	 */
	public static  void purchase(final Context context,String cooOrderSerial) {
		// Passing 0 coins and a null description leaves the amount to the platform's pay page.
		NdCommplatform.getInstance().ndUniPayForCoin(cooOrderSerial, 0,null, context);
	}
	
	
	/**
	 * 指定充值所需的91币
	 * @param context
	 * @param needPayCoins
	 * @param payDescription
	 * @param cooOrderSerial
	 * 				开发者自身平台订单号
	 */
	public static  void purchase(final Context context,int needPayCoins,String payDescription,String cooOrderSerial) {
		NdCommplatform.getInstance().ndUniPayForCoin(cooOrderSerial, needPayCoins,payDescription, context);
	}
	
	
	public static void payAsyn(final Context context, double price, String productName, String payDescription, String cooOrderSerial){
		NdBuyInfo cdBuyInfo = new NdBuyInfo();
		cdBuyInfo.setSerial(cooOrderSerial);// 商品序号
		// The order serial doubles as the product id, so each order is billed as its own product.
		cdBuyInfo.setProductId(cooOrderSerial);// 商品计费ID
		cdBuyInfo.setProductName(productName);// 商品名字
		cdBuyInfo.setProductPrice(price);// 商品售价
		// Original price equals sale price, so no discount is shown.
		cdBuyInfo.setProductOrginalPrice(price);// 商品原价
		cdBuyInfo.setCount(1);// 商品数量
		cdBuyInfo.setPayDescription(payDescription);// 支付描述
		
		// The returned code only reports whether the request was accepted; the purchase result
		// arrives later through finishPayProcess.
		int error= NdCommplatform.getInstance().ndUniPayAsyn(cdBuyInfo,context, 
				new NdMiscCallbackListener.OnPayProcessListener(){
					@Override
					public void finishPayProcess(int code) {
						switch(code){
						case -18004:
							BeldelinToastUtil.showMessage(context, "取消购买");
							break;
						case -18003:
							BeldelinToastUtil.showMessage(context, "购买失败");
							break;
						case -6004:
							BeldelinToastUtil.showMessage(context, "订单已提交，充值短信已发送");
							break;
						case -4004:
							BeldelinToastUtil.showMessage(context, "订单已提交");
							break;
						case 0:
							BeldelinToastUtil.showMessage(context, "购买成功");
							break;
						default:
							BeldelinToastUtil.showMessage(context, "购买失败");
							break;
						}
						// Runs after every result code, including cancel and failure, so the
						// purchase UI always closes once the callback fires.
						Beldelin.purchaseClose("91 onPaymentCompleted");
					}
				});
		
		// A non-zero code means the request was rejected up front, so the pay callback will not
		// close the purchase; the dialog listener is told with -100 instead.
		if(error!=0){//判断参数的合法性
			BeldelinToastUtil.showMessage(context, "您输入参数有错，无法提交购买请求");
 	   		if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER!=null){
 	   			Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-100, "您输入参数有错，无法提交购买请求");
 	   		}
		}
	}
	
	
	/**
	 * 进入91平台中心
	 * @param context
	 */
	public static void enterCenter(Context context){
		NdCommplatform.getInstance().ndEnterPlatform(0,context);
	}
	
	/**
	 * 得到工具条的实例
	 * @return 返回工具条对象
	 */
	public static NdToolBar create(Context context, int position){
		// Lazily created once; later calls return the existing toolbar and ignore the new context
		// and position until recycle() clears it.
		if (ndToolBar == null) {
			ndToolBar = NdToolBar.create(context, position);	
		}
		return ndToolBar;		
	}	
	
	/**
	 * 显示（开启）工具条
	 */	
	public static void show(){		
		if (ndToolBar != null) {
			ndToolBar.show();
		}
	}
	
	/**
	 * 隐藏（关闭）工具条
	 */		
	public static void hide(){
		if (ndToolBar != null) {
			ndToolBar.hide();	
		}			
	}
	
	/**
	 * 隐藏（关闭）工具条，并且回收资源
	 */		
	public static void recycle() {		
		if (ndToolBar != null) {
			ndToolBar.recycle();
			// Cleared so the next create() builds a fresh toolbar rather than returning a recycled
			// one.
			ndToolBar = null;
		}
	}
}
