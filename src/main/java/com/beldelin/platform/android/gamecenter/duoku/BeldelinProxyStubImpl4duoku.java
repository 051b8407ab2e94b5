/*
 * Adapts the BeldelinProxyStub calls to the DkPlatform SDK. init reads the app id, key and
 * orientation from the proxy's manifest meta-data, starts the SDK and registers a floating-window
 * callback that forwards a logout to the proxy's logout listener. init must run first, because the
 * other methods use the beldelinProxy field it sets. doLogin opens the SDK container activity and,
 * on a success code, hands the SDK user id and session to Beldelin.thirdPartyLogin. purchase first
 * asks Beldelin for an order id, then pay opens the SDK pay center on the UI thread and reports
 * back through the purchase listener.
 */
package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy stub that routes the login, purchase and lifecycle calls to the DkPlatform SDK. Its
 * settings come from the manifest meta-data keys "Beldelin.duoku.*".
 */
public class BeldelinProxyStubImpl4duoku implements BeldelinProxyStub{
	/**
	 * Set only in init; doLogin, reLogin, purchase and pay dereference it, so calling them before
	 * init throws a NullPointerException.
	 */
	protected BeldelinProxy beldelinProxy;
	Activity loginActivity;
	Beldelin.LoginListener beldelinLoginListener;
	private static final String TAG = "KunlunProxyStubImpl4duoku";
	@Override
	public void init(final Activity activity, Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		beldelinProxy.init(activity);
		BeldelinUtil.logd(TAG, "init");
		final boolean isLandScape= beldelinProxy.getMetaData().getBoolean("Beldelin.duoku.isLandScape");
		// The raw meta-data value goes through String.valueOf because a numeric manifest value is
		// stored as an Integer, for which Bundle.getString would return null; a missing key yields
		// the text "null".
		final String appId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.duoku.appId"));
		final String appKey = beldelinProxy.getMetaData().getString("Beldelin.duoku.appKey");
				
		DkPlatformSettings appInfo = new DkPlatformSettings();
        //发行方式(内置机型定制是渠道的发布方式,官方的发布方式请选ONLINE_Game)
        appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
        //应用id，由平台提供
        appInfo.setAppid(appId);
        //应用key，由平台提供
        appInfo.setAppkey(appKey);
        //设置横屏或竖屏
        if(isLandScape){
        	appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
        	appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
        }
        //初始化
        DkPlatform.init(activity, appInfo);
        // The proxy's logoutListener is looked up on each response rather than captured here, so a
        // listener set after init is still reached.
        DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
			
			@Override
			public void onResponse(String response) {
				// Stays 0 if the response is not JSON or lacks state_code, so a parse error falls
				// through without a logout.
				int _stateCode=0;
				try{
					JSONObject jsonObject = new JSONObject(response);
					_stateCode = jsonObject.getInt("state_code");
				}catch(Exception e){
					BeldelinUtil.logd(TAG, "DKSuspendWindowCallBack error:" + e.getMessage());
				}
				// 2005: user logged out from the floating window
				if(_stateCode == 2005){
					if(beldelinProxy.logoutListener != null){
						beldelinProxy.logoutListener.onLogout("DKSuspendWindowCallBack");
					}
				}
			}
		});
        
        
        // Completion is reported with code 0 as soon as the SDK calls return; nothing here waits
        // for or checks an SDK result.
        initCallback.onComplete(0, "finish");

	}

	@Override
	public void doLogin(final Activity activity,final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "login");
		loginActivity = activity;
		this.beldelinLoginListener = loginListener;
		
		Bundle bundle = new Bundle();
        // The bundle's function_code is what the SDK container activity receives; its answer
        // arrives as a JSON string in the callback below.
        bundle.putInt("function_code", 1001);
        Intent intent = new Intent(activity , DKContainerActivity.class);
        intent.putExtras(bundle);
        DkPlatform.invokeActivity(activity, intent, new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                // These defaults stand when parsing fails, but fields parsed before the failing
                // one keep their values, so a response with state_code and no user_id keeps the
                // state and leaves the uid empty.
                int _loginState = 0;
                String _userId = "";
                String _userSessionId = "";
                
                try{
	                JSONObject jsonObj = new JSONObject(response);
	                _loginState = jsonObj.getInt("state_code");
	                _userId = jsonObj.getString("user_id");
	                _userSessionId = jsonObj.getString("user_sessionid");
                }catch(JSONException e){
                	BeldelinUtil.logd(TAG, "login error:" + e.getMessage());
                }
                
                // Only the three listed codes lead to a callback; for any other code, including
                // the default 0, loginListener is never called.
                if(1021 == _loginState){
                	List<String> list = new ArrayList<String>();
                	// Each entry holds a key, the text ":" and a value, and
                	// BeldelinUtil.listToJson turns the list into the signature passed to
                	// Beldelin.thirdPartyLogin; the app id is read from the same meta-data key
                	// that init gave the SDK.
                	list.add("appid\":\"" + beldelinProxy.getMetaData().get("Beldelin.duoku.appId"));
                	list.add("uid\":\"" + _userId);
                	list.add("token\":\"" + _userSessionId);
                	String checkSign = BeldelinUtil.listToJson(list);

                	String suffix = "duoku";
                	// The server's error code, message and BeldelinEntity are passed unchanged to
                	// the caller's listener.
                	Beldelin.thirdPartyLogin(activity, checkSign, suffix, Beldelin.DEBUG_MODE,new Beldelin.RegistListener() {
						
						@Override
						public void onComplete(int errorCode, String msg,BeldelinEntity beldelinEntity) {
							loginListener.onComplete(errorCode,msg,beldelinEntity);							
						}
					});
                }else if(1106 == _loginState){
                	// 1106 maps to -102 with the cancel message, 1004 to -101 with the failure
                	// message.
                	loginListener.onComplete(-102,"取消登录",null);
                }else if(1004 == _loginState){
                	loginListener.onComplete(-101,"登录失败",null);
                }
            }
        });
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "reLogin");
		// The SDK session is ended and the proxy's logout listener is told before the new login
		// starts, so listeners see the logout ahead of the next login result.
		DkPlatform.doDKUserLogout();
		if(beldelinProxy.logoutListener != null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, loginListener);
	}

	@Override
	public void purchase(final Activity activity,String itemName,final int price,final int appRate,String partnersOrderId,final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + "," + appRate + "," + partnersOrderId);
		// Stored in Beldelin before getOrder is called.
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("duoku",new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int errorCode, String msg, BeldelinDataEntity beldelinDataEntity) {
				// A nonzero errorCode is shown as a toast and passed through unchanged; on 0 the
				// data must hold an order_id, or the listener gets -1.
				if(errorCode == 0){
					String data = beldelinDataEntity.getData();
					try {
						final String orderId = BeldelinUtil.parseJson(data).getString("order_id");
						// pay is posted to the activity's UI thread, so the SDK activity starts
						// there whatever thread the order callback ran on.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Integer division drops the remainder: a price of 1050 gives an
								// amount of 10, and any price under 100 gives 0.
								int amount = price / 100;
								// Order id and app id are joined by three underscores, so order 42
								// and app id 7 give "42___7", which is sent as cp_pay_desc.
								String callbackInfo = orderId + "___" + beldelinProxy.getMetaData().get("Beldelin.duoku.appId");
								pay(activity,callbackInfo,amount,appRate,orderId,purchaseDialogListener);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, msg);
					purchaseDialogListener.onComplete(errorCode, msg);
				}
			}
		});		
		
	}
	
	private void pay(final Activity activity,String callbackInfo,int amount,int appRate,String orderId,final Beldelin.PurchaseDialogListener purchaseDialogListener){
		Bundle bundle = new Bundle();
        bundle.putInt("function_code", 2001);
        
        //支持纯游戏币或游戏道具直充
        //支持非人民币游戏币作为人民币的标价
        bundle.putString("cp_amount", amount + "");
        
        // 游戏币兑换比例
        bundle.putString("cp_exchange_ratio", appRate + "");
        
        // cp订单号
        bundle.putString("cp_order_id", orderId);
        
        // 游戏说明
        bundle.putString("cp_pay_desc", callbackInfo);
        
        // 游戏货币名称
        bundle.putString("cp_gamebi_name", beldelinProxy.getMetaData().getString("Beldelin.duoku.gameCoinsName"));
        Intent intent = new Intent(activity , DKPaycenterActivity.class);
        intent.putExtras(bundle);

        DkPlatform.invokeActivity(activity, intent, new IDKSDKCallBack() {

            @Override
            public void onResponse(String response) {
           	try
				{
					// Every response that parses sends code 0 to the listener, whatever its
					// state_code; only a parse failure, including a missing state_code or message,
					// sends -1. Toasts appear only for 0 and -1.
					JSONObject jsonObject = new JSONObject(response);
					int mStateCode = jsonObject.getInt("state_code");
					String mMessage = jsonObject.getString("message");
					String mOrderId = jsonObject.optString("cp_order_id");
					//cp支付成功或取消之后的操作。判断充值是否成功
					//0表示充值成功，-1表示取消充值
					if(mStateCode == 0) {
						BeldelinToastUtil.showMessage(activity,"充值完成");
					} else if(mStateCode == -1) {
						BeldelinToastUtil.showMessage(activity,"充值关闭");
					}	
					BeldelinUtil.logd(TAG, "duoku purchase finish:" +mStateCode+"|"+mMessage+"|"+mOrderId);
					purchaseDialogListener.onComplete(0, "duoku purchase close");
				}catch(Exception e)
				{
					BeldelinUtil.logd(TAG, "duoku purchase error:" + e.getMessage());
					purchaseDialogListener.onComplete(-1,"duoku purchase error");
				}
           	
            }
        });	
	}
	
	@Override
	public void exit(Activity activity,final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		// No exit dialog is shown; the caller is told through onNodialog.
		beldelinExitCallback.onNodialog();
	}
	
	@Override
	public void onCreate(Activity activity) {
		BeldelinUtil.logd(TAG, "onCreate");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");		
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");		
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");		
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");		
	}

	@Override
	public void onDestroy(Activity activity) {
		// Besides logging, this hook destroys the SDK with the activity; the other lifecycle hooks
		// only log.
		BeldelinUtil.logd(TAG, "onDestroy");		
		//退出SDK
        DkPlatform.destroy(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Results are only logged; nothing is forwarded to the SDK.
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);		
	}
}
