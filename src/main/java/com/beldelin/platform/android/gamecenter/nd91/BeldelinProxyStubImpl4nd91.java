/*
 * Adapts the 91 platform SDK (NdCommplatform) to the BeldelinProxyStub calls. init must run first:
 * it sets beldelinProxy, which reLogin and the session-invalid handler read, and it starts ndInit
 * with the app id and key from metadata. Login sends the 91 app id, session id and uin as JSON to
 * Beldelin.thirdPartyLogin. Purchase gets a server order through Beldelin.getOrder and then pays
 * through ndUniPayAsyn. The lifecycle methods share isAppForeground to call ndPause on return from
 * background, and onDestroy releases the init listener, the toolbar and the platform.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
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

import org.json.JSONException;

/**
 * 91代理存根
 * 
 */
public class BeldelinProxyStubImpl4nd91 implements BeldelinProxyStub {
	private static final String TAG = "KunlunProxyStubImpl4nd91";
	/**
	 * Assigned in init; until then it is null, so reLogin and the session-invalid callback depend
	 * on init having run.
	 */
	protected BeldelinProxy beldelinProxy;
	public OnInitCompleteListener onInitCompleteListener;
	public NdToolBar ndToolBar;
	/**
	 * 标志app退到后台/前台的标识
	 */
	public boolean isAppForeground = true;

	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param initCallback
	 */
	public void init(final Activity activity, final Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		beldelinProxy.init(activity);
		BeldelinUtil.logd(TAG, "init");
		// The debug flag defaults to false when the metadata key is absent.
		boolean isDebug = beldelinProxy.getMetaData().getBoolean("Beldelin.nd91.isDebug",false);
		if (isDebug) {
			NdCommplatform.getInstance().ndSetDebugMode(0);
		}
		NdAppInfo ndAppInfo = new NdAppInfo();
		ndAppInfo.setCtx(activity); // 设置Ctx
		ndAppInfo.setAppId(beldelinProxy.getMetaData().getInt("Beldelin.nd91.appId")); // 设置appId
		ndAppInfo.setAppKey(beldelinProxy.getMetaData().getString("Beldelin.nd91.appKey")); // 设置appKey
		// The toolbar is created only after init succeeds (retcode 0). A non-zero retcode gives
		// initCallback -1 with the code, and no toolbar.
		onInitCompleteListener = new OnInitCompleteListener() {
		    protected void onComplete(int retcode) {
		    	if (retcode != 0) {
		    		initCallback.onComplete(-1, "[" + retcode + "][初始化失败]");
		    		return;
		    	}
		    	int position = 3;

				ndToolBar = NdToolBar.create(activity, position);
				ndToolBar.show();
				initCallback.onComplete(0, "finish");
		    }
		};
		// The listener is kept in a field so that onDestroy can call destroy on it.
		NdCommplatform.getInstance().ndInit(activity, ndAppInfo, onInitCompleteListener);
		NdCommplatform.getInstance().ndSetScreenOrientation(activity.getRequestedOrientation());
		
		// An invalid 91 session only notifies the proxy's logoutListener, if one is set, with
		// "SessionInvalid"; no new login is started here.
		NdCommplatform.getInstance().setOnSessionInvalidListener(new NdMiscCallbackListener.OnSessionInvalidListener() {
		    @Override
		    public void onSessionInvalid() {
				BeldelinUtil.logd(
						TAG,
						"onSessionInvalid");
				if(beldelinProxy.logoutListener != null){
					beldelinProxy.logoutListener.onLogout("SessionInvalid");
				}
		    }
		});
	}

	/**
	 * 登陆
	 * 
	 * @param activity
	 * @param loginListener
	 */
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "login");
		NdCommplatform.getInstance().ndLogin(activity,
				new NdMiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code) {
						// 91 codes are mapped to Beldelin codes: 0 goes on to the server login, -102
						// becomes -101, -12 (cancel) becomes -102, and any other code becomes
						// -103.
						switch (code) {
						case 0: {
							List<String> list = new ArrayList<String>();
							// The session id is sent as the token and the login uin as the uid.
							list.add("appid\":\"" + NdCommplatform.getInstance().getAppId());
							list.add("token\":\"" + NdCommplatform.getInstance().getSessionId());
							list.add("uid\":\"" + NdCommplatform.getInstance().getLoginUin());
							String json = BeldelinUtil.listToJson(list);
							String thirdPartyName = "91";
							// Uses the global Beldelin.DEBUG_MODE, not the nd91 debug metadata
							// flag read in init.
							boolean isDebug = Beldelin.DEBUG_MODE;
							Beldelin.thirdPartyLogin(activity,
									json,
									thirdPartyName,
									isDebug,
									new Beldelin.RegistListener() {
										@Override
										public void onComplete(
												int retCode,
												String retMsg,
												BeldelinEntity beldelinEntity) {
											// The server login result is forwarded unchanged,
											// including its code and entity.
											loginListener.onComplete(retCode, retMsg, beldelinEntity);
										}
									});
							break;
						}
						case -102:
							loginListener.onComplete(
									-101, "登录失败",
									null);
							break;
						case -12:
							loginListener.onComplete(
									-102, "取消登录",
									null);
							break;
						default:
							loginListener.onComplete(
									-103, "登录失败",
									null);
						}

					}
				});
	}
	
	/**
	 * Logs out of 91 and notifies logoutListener with "success", then starts a fresh doLogin with
	 * the same listener. beldelinProxy must already be set by init.
	 */
	public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "logout");
				NdCommplatform.getInstance().ndLogout(1,
						activity);
				
				if(beldelinProxy.logoutListener != null){
					beldelinProxy.logoutListener.onLogout("success");
				}
				
				doLogin(activity,loginListener);
	}
	
	/**
	 * 充值
	 * 
	 * @param activity
	 * @param itemName
	 *            道具名称
	 * @param price
	 *            价格(分)
	 * @param appRate
	 *            一元购买游戏币数
	 * @param partnersOrderId										
	 *            服务器订单号
	 * @param purchaseDialogListener
	 *            购买接口回调
	 */
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, final String partnersOrderId,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {

		BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + ","
				+ appRate + "," + partnersOrderId);
		
		// The partners order id is stored globally before the server order is requested.
		Beldelin.setPartenersOrderId(partnersOrderId);
		
		// The order_id from the server response becomes the 91 payment serial. A non-zero retCode
		// is shown as a toast and forwarded as is; a response without a parsable order_id reports
		// -1.
		Beldelin.getOrder("91",new Beldelin.GetOrderListener(){
			@Override
			public void onComplete(int retCode, String retMsg,
					BeldelinDataEntity beldelinDataEntity) {
				if (retCode == 0) {
					String data = beldelinDataEntity.getData();
					try {
						final String orderId = BeldelinUtil.parseJson(data).getString("order_id");
						// The payment call is posted to the activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The price arrives in fen and 91 takes yuan. Multiplying by 1.0
								// forces floating-point division, so 650 becomes 6.5 rather than
								// 6.
								double amount = 1.0 * price / 100;
								payAsyn(activity, itemName, amount, orderId, purchaseDialogListener);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity,"生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, retMsg);
					purchaseDialogListener.onComplete(retCode, retMsg);
				}
			}});
	}
	
	private void payAsyn(final Activity activity, String itemName,double price,String orderId,
			final Beldelin.PurchaseDialogListener purchaseDialogListener){
		NdBuyInfo buyInfo=new NdBuyInfo();
		buyInfo.setSerial(orderId);
		// The product id and the pay description come from Beldelin static fields. The original
		// price equals the price and the count is 1.
		buyInfo.setProductId(Beldelin.PRODUCT_ID);
		buyInfo.setProductName(itemName);
		buyInfo.setProductPrice(price);
		buyInfo.setProductOrginalPrice(price);
		buyInfo.setCount(1);
		buyInfo.setPayDescription(Beldelin.SERVER_ID);
		// The returned ret only tells whether the request was accepted; the payment outcome
		// arrives later in finishPayProcess.
		int ret=NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, activity, new NdMiscCallbackListener.OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				switch (code) {
				case 0:
					BeldelinToastUtil.showMessage(activity,"购买成功");
					break;
				default:
					BeldelinToastUtil.showMessage(activity,"购买失败");
					break;
				}
				// Only the toast depends on the code; purchaseDialogListener is called with 0 in
				// both branches.
				purchaseDialogListener.onComplete(0, "91 onPaymentCompleted");
			}
		});
		// A non-zero ret means no payment flow was started, so the caller gets -1 here instead of
		// through the callback.
		if (ret !=0) {
			BeldelinToastUtil.showMessage(activity,"您输入参数有错，无法提交购买请求");
			purchaseDialogListener.onComplete(-1, "您输入参数有错，无法提交购买请求");
		} 
	}


	/**
	 * 退出
	 * 
	 * @param activity
	 * @param beldelinExitCallback
	 */
	public void exit(final Activity activity,
			final Beldelin.ExitCallback beldelinExitCallback) {

		BeldelinUtil.logd(TAG, "exit");
		// beldelinExitCallback runs when the 91 exit page reports completion.
		NdCommplatform.getInstance().ndExit(
				new NdPageCallbackListener.OnExitCompleteListener(activity) {
					@Override
					public void onComplete() {
						beldelinExitCallback.onComplete();
					}
				});
	}
	
	/**
	 * Scans the running processes for one whose name equals the package name and whose importance
	 * is IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
	 */
	public boolean isAppOnForeground(Activity context) {
	    // Returns a list of application processes that are running on the device

	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = context.getPackageName();

	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if (appProcesses == null)
	        return false;

	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * onCreate
	 * 
	 * @param activity
	 */
	public void onCreate(final Activity activity) {
		BeldelinUtil.logd(TAG, "onCreate");
	}
	
	/**
	 * onStop
	 * 
	 * @param activity
	 */
	public void onStop(final Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
		// The flag is only cleared when the app really left the foreground, so moving between the
		// app's own activities keeps it true.
		if (!isAppOnForeground(activity)) {
			isAppForeground = false;
		}
	}
	
	/**
	 * onResume
	 * 
	 * @param activity
	 */
	public void onResume(final Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
		// Coming back from the background calls ndPause once. Resetting the flag stops later
		// onResume calls from repeating it.
		if (!isAppForeground) {
		    NdCommplatform.getInstance().ndPause(
		    		new NdPageCallbackListener.OnPauseCompleteListener(activity) {
		    			@Override
		    			public void onComplete() {
		                
		    			}
		    		});
		    isAppForeground = true;
		}
	}
	
	/**
	 * onPause
	 * 
	 * @param activity
	 */
	public void onPause(final Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");
	}
	
	/**
	 * onRestart
	 * 
	 * @param activity
	 */
	public void onRestart(final Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
	}
	
	/**
	 * onDestroy
	 * 
	 * @param activity
	 */
	public void onDestroy(final Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
		// Both fields can still be null, since init may not have run and a failed init never
		// creates the toolbar. NdCommplatform.destory is called in every case.
		if (onInitCompleteListener != null) {
			onInitCompleteListener.destroy();
		}
		if (ndToolBar != null) {
			ndToolBar.recycle();
		}
		NdCommplatform.getInstance().destory();
	}

	/**
	 * onActivityResult
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode,
			final Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: " + "requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}

}
