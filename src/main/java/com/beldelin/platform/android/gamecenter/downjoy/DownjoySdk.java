/*
 * Wraps a game SDK whose Downjoy instance is created in login and held in a static field, so login
 * must come before the other calls. Every other method acts only while that field is non-null.
 * destroy clears the field, so later calls do nothing until the next login. On login success, the
 * member id and token go with gameId as JSON to Beldelin.thirdPartyLogin with suffix "downjoy".
 * Login errors report -101 with the SDK code and message, and general errors report -102. Every
 * purchase outcome closes the purchase screen, while the member center and logout callbacks do
 * nothing.
 */
package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class DownjoySdk {
    private final static String TAG = "com.beldelin.platform.android.gamecenter.downjoy.DownjoySdkV20";
    private static Downjoy downjoy = null;
    /**
     * Set to the member id on each successful login.
     */
    private static String _DJ_ID="";

	public static void login(final Context context, final String cpid,final String gameId, final String channelid,final String appkey,final boolean debug,final Beldelin.RegistListener mRegistListener) {	
		// Each login builds a new instance from these four values and replaces any earlier one.
		downjoy = Downjoy.getInstance(context,cpid,gameId,channelid,appkey);		
		downjoy.openLoginDialog(context,new CallbackListener() {
			@Override
			public void onLoginSuccess(Bundle value) {
				String mMID = value.getString("dj_mid");
				String mToken = value.getString("dj_token");
				_DJ_ID=mMID;
				List<String> list = new ArrayList<String>();
                list.add("appid\":\"" + gameId);
                list.add("token\":\"" + mToken);
                list.add("uid\":\"" + mMID);
                String checkSign = BeldelinUtil.listToJson(list);
                String suffix="downjoy";
                Beldelin.thirdPartyLogin(context, checkSign, suffix, debug, mRegistListener);
			}

			public void onLoginError(DownjoyError error) {  //登录失败
				int errorCode = error.getMErrorCode();
				mRegistListener.onComplete(-101, "["+errorCode+"]["+error.getMessage()+"]", null);
			}

			@Override
			public void onError(Error error) {				
				 // General errors carry no code, so the brackets before the message stay empty.
				 mRegistListener.onComplete(-102, "[]["+error.getMessage()+"]", null);
			}
		});
	}

	public static void purchase(final Context context, final String gold,final String productname, final String mCPOrderID) {
		if(downjoy!=null){
			 // gold is parsed as a float, e.g. "6" becomes 6.0; a non-numeric string throws
			 // NumberFormatException before the dialog opens.
			 downjoy.openPaymentDialog(context,Float.valueOf(gold), productname,mCPOrderID,new CallbackListener() {
					public void onPaymentSuccess(String orderNo) {
						//关闭支付框
						Beldelin.purchaseClose("downjoy onPaymentCompleted"); 
					}

					@Override
					public void onPaymentError(DownjoyError error,String orderNo) {
						Beldelin.purchaseClose("downjoy onPaymentError"); 
					}
					@Override
					public void onError(Error error) {
						Beldelin.purchaseClose("downjoy onPaymentError"); 
					}
				});	
		}
	}

	public static void userCenter(final Context context) {
		if(downjoy!=null){
			downjoy.openMemberCenterDialog(context,new CallbackListener() {
				@Override
				public void onError(Error error) {
					
				}
			});
		}
	}

	public static void logout(final Context context) {

		if(downjoy!=null){
		downjoy.logout(context,new CallbackListener() {
			@Override
			public void onLogoutSuccess() {
				
			}
			@Override
			public void onLogoutError(DownjoyError error) {
				
			}
			@Override
			public void onError(Error error) {

			}
		});
		}
	}
	
	public static void resume(final Context context) {
		if(downjoy!=null){
			// The context is cast, so it must be an Activity.
			downjoy.resume((Activity)context);
		}
	}
	
	public static void pause() {
		if(downjoy!=null){
			downjoy.pause();
		}
	}
	
	public static void destroy() {
		if(downjoy!=null){
			downjoy.destroy();
			// Clearing the field makes the null guards skip all later calls.
			downjoy=null;
		}
	}
	
	public static void showDownjoyIconAfterLogined(boolean showDJIcon) {
		if(downjoy!=null){
			downjoy.showDownjoyIconAfterLogined(showDJIcon);
		}
	}
}
