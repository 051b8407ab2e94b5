/*
 * Wraps the LINE SDK login for the Beldelin platform: init must run before login or logout, since
 * both fetch the SDK context from LineSdkContextManager. login starts the LINE login flow, and on
 * success it keeps the token, builds a JSON body from the channel id, mid and access token, and
 * hands it to Beldelin.thirdPartyLogin with the caller's listener. Cancel reports -100 and any
 * other result reports -101. getAccessToken returns the last successful token.
 */
package com.beldelin.platform.android.gamecenter.line;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;
import jp.line.android.sdk.model.AccessToken;

public class LineSdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.line.LineSdk";
	/**
	 * Set only on a successful login; stays null until then, and logout does not clear it.
	 */
	private static AccessToken token = null;
	public static void init(Context context){
		LineSdkContextManager.initialize(context);
	}
    public static void login(final Context context,final boolean isDebug, final Beldelin.RegistListener registListener){
    	LineSdkContext sdkContext =  LineSdkContextManager.getSdkContext();
		LineAuthManager authManager = sdkContext.getAuthManager();
		// The cast requires the caller to pass an Activity; any other Context throws
		// ClassCastException here.
		LineLoginFuture loginFuture = authManager.login((Activity) context);
		loginFuture.addFutureListener(new LineLoginFutureListener(){
			@Override
			public void loginComplete(LineLoginFuture future) {
				
				switch (future.getProgress()) {
				case SUCCESS:
					// Stored statically so getAccessToken can return it after this callback has
					// finished.
					token = future.getAccessToken();
					String mid = token.mid;
					String accessToken = token.accessToken;
					long expire = token.expire;
		            BeldelinUtil.logd(TAG, "mid:"+mid+":expire:"+expire);
					
		            List<String> list = new ArrayList<String>();
		    		// Each entry joins a key and its value with a quote-colon-quote separator; the
		    		// values are inserted without escaping.
		    		list.add("appid\":\"" + BeldelinUtil.getMetadata(context, "jp.line.sdk.ChannelId"));
		    		list.add("uid\":\"" + mid);
		    		list.add("token\":\"" + accessToken);
		    		String json = BeldelinUtil.listToJson(list);
		    		String thirdPartyName = "line";
		    		Beldelin.thirdPartyLogin(context,json,thirdPartyName,isDebug,registListener);
		    		 
					break;
				case CANCELED:
					BeldelinUtil.logd(TAG, "Login canceled by user");
					registListener.onComplete(-100,"Login canceled by user",null);
					break;
				default:
					BeldelinUtil.logd(TAG, "Login Error:" + future.getProgress());
					registListener.onComplete(-101,"Login Error:" + future.getProgress(),null);
					// Only the error path logs out of LINE; a user cancel leaves the auth manager
					// as it was.
					authManager.logout();
				}
				
			}
		});
    }
    public static AccessToken getAccessToken(){
    	return token;
    }
    public static void logout(){
    	LineSdkContext sdkContext =  LineSdkContextManager.getSdkContext();
		LineAuthManager authManager = sdkContext.getAuthManager();
		authManager.logout();
    	
	}
    
}
