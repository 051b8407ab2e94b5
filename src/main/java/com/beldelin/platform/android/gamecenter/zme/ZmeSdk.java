/*
 * Keeps one process-wide ZME session and its ZC_ZCredits client in static fields. init builds
 * these shared objects, and every other method reads them, so init must run first. Login and
 * getMeInfo both send a JSON check-sign with channel "zingme" to Beldelin.thirdPartyLogin and
 * report failures to the caller's RegistListener as negative codes. pay hands billing to
 * RequestBilling.
 */
package com.beldelin.platform.android.gamecenter.zme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Config;
import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Environment;
import com.android.zing.ZME_Error;
import com.android.zing.api.ZME_Me;
import com.android.zing.dialog.ZME_DialogError;
import com.android.zing.lang.LanguageEnum;
import com.android.zingcredits.ZC_Environment;
import com.android.zingcredits.ZC_ZCredits;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZmeSdk {
	private static ZME_Base mZme = null;
	private static ZME_Me mAsyncMe = null;
	private static ZC_ZCredits mAsyncZingCredits = null;
	private static RequestBilling mRequestBilling = null;
	private static final String TAG = ZmeSdk.class.getName();
	public static String appname;
	public static String appid;
	public static String appsecret;
	private static ZME_Environment env;
	private static ZC_Environment mEnv;
	private static ZME_Config mConfig;
	private static String uid;
    private static LanguageEnum mlang;
	
	private static final String PREF_KEY = "beldelin.zme.auth.pref.key";
	
	/**
	 * Each boolean selects PRODUCTION when true and DEVELOPMENT when false, for auth and credits
	 * separately. Language 1 gives CN and 2 gives EN; any other value, such as 0 or 3, gives VI.
	 * Calling init again replaces every shared object.
	 */
	public static void init(String appname,String appid,String appsecret,boolean fullscreen,boolean bAuthEnviron,boolean bCreditsEnviron,int language) {
		if(bAuthEnviron){
			env = ZME_Environment.PRODUCTION;
		}else{
			env = ZME_Environment.DEVELOPMENT;
		}
		
		if(bCreditsEnviron){
			mEnv = ZC_Environment.PRODUCTION;
		}else{
			mEnv = ZC_Environment.DEVELOPMENT;
		}
		
		if(language == 1){
			mlang = LanguageEnum.CN;
		}else if(language == 2){
			mlang = LanguageEnum.EN;
		}else{
			mlang = LanguageEnum.VI;
		}
		mConfig = new ZME_Config(appname, appid, appsecret, env, true, fullscreen);
		
		mZme = new ZME_Base(mConfig);
		mAsyncMe = new ZME_Me(mZme);
		mAsyncZingCredits = new ZC_ZCredits(mZme, mEnv);
        mZme.setLanguage(mlang);
        
		// The parameters shadow the static fields that have the same names, so the class prefix is
		// needed for these assignments to reach the fields.
		ZmeSdk.appname  = appname;
		ZmeSdk.appid = appid;
		ZmeSdk.appsecret = appsecret;
	}
	
	public static ZME_Base getZME_Base() {
		return mZme;
	}	
	
	public static ZME_Me getZME_Me() {
		return mAsyncMe;
	}	
		
	public static ZC_ZCredits getZME_Credits(){
		return mAsyncZingCredits;
	}

	public static boolean isSessionValid(Context context){
		return mZme.isSessionValid(context);
	}
	
	/**
	 * With a valid session, the stored access token is sent at once. Otherwise the authorize
	 * dialog runs, which needs the context to be an Activity, and it reports -100 on cancel, -101
	 * on a dialog error and -102 on a ZME_Error. It reports -103 if the session is still invalid
	 * after completion, and then also logs out.
	 */
	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		if(isSessionValid(context)) {
			List<String> list = new ArrayList<String>();
			// Each list entry is a key":"value fragment, and the list is passed to
			// BeldelinUtil.listToJson to build the check-sign.
			list.add("access_token\":\"" + mZme.getAccessToken());
			String checkSign = BeldelinUtil.listToJson(list);
			String channelId = "zingme";
			Beldelin.thirdPartyLogin(context, checkSign, channelId, isDebug, registListener);
		} else {
			String state = Double.toString(Math.random());			
			mZme.authorize((Activity)context,  state, new ZME_DialogListener() {			
			@Override
			    public void onCancel() {
			    	registListener.onComplete(-100, "[Login cancel]", null);
			    }
			
		    @Override
		    public void onZmeError(ZME_Error e) {
		    	registListener.onComplete(-102, "[" + e.getLocalizedMessage() + "]", null);	    
		    }  
				
				@Override
				public void onError(ZME_DialogError e) {
					registListener.onComplete(-101, "[" + e.getLocalizedMessage() + "]", null);
				}
				
				@Override
				public void onComplete(Bundle values) {
					if(isSessionValid(context)) {
						List<String> list = new ArrayList<String>();
						list.add("access_token\":\"" + mZme.getAccessToken());
						String checkSign = BeldelinUtil.listToJson(list);
						String channelId = "zingme";
						Beldelin.thirdPartyLogin(context, checkSign, channelId, isDebug, registListener);
					} else {
						registListener.onComplete(-103, "[Login error]", null);
						logout(context);
					}
				}
			});
		}
	}
	
	public static void logout(Context context) {
		mZme.logout(context);
	}

    public static void getMeInfo(final Context context, String fields, final boolean isDebug, final Beldelin.RegistListener registListener){

    	try {
			getZME_Me().getInfo(context, fields, new BaseRequestListener() {

			// Callback for getting Profile Info of user
			public void onComplete(Object data) {
				try {
					// Only an object whose class is exactly JSONObject is accepted; null or any
					// other type reports -100.
					if(data != null && data.getClass() == JSONObject.class) {
						JSONObject json = (JSONObject)data;
						// optInt falls back to 0, so a profile without an id yields uid "0"
						// instead of failing.
						uid = "" + json.optInt("id", 0);
						// The MD5 input is a plain concatenation with no separators, in this
						// order: PREF_KEY, uid, appname, appid, appsecret.
						String checkcode = BeldelinUtil.md5(PREF_KEY + uid + appname + appid + appsecret);	
							
						List<String> list = new ArrayList<String>();
						list.add("checkcode\":\"" + checkcode);
						list.add("appname\":\"" + appname);
						list.add("appid\":\"" + appid);
						list.add("uid\":\"" + uid);
						String checkSign = BeldelinUtil.listToJson(list);
						String channelId = "zingme";

						Beldelin.thirdPartyLogin(context, checkSign, channelId, isDebug, registListener);
					} else {
						Log.e(TAG, "getZME_Me().getInfo data is null");
						registListener.onComplete(-100, "[getInfo error]", null);
					}
				} catch (Exception ex) {
					registListener.onComplete(-100, "[getInfo error]", null);
					Log.e(TAG, "Exception in MeInfoRequestListener.onComplete", ex);
				}
			}
			   		   
			// Callback when the getInfo request fails
		    @Override
		    public void onZmeError(ZME_Error e) {
		    	Log.e(TAG, "getZME_Me().getInfo onZmeError");
		    	registListener.onComplete(-100, "[getInfo error]", null);
		    	// Besides reporting -100, an error code of -13 also logs the session out.
		    	if (e.getErrorCode() == -13) {
		    		logout(context);
		    	}
		    }

		    // Callback when the getInfo request fails with an exception
		    @Override
		    public void onException(Exception e) {
		    	registListener.onComplete(-100, "[getInfo error]", null);
		    }
		   });
    } catch (Exception ex) {
    	// Catches exceptions thrown while the request itself is being issued, as opposed to those
    	// delivered through the listener.
    	registListener.onComplete(-100, "[getInfo error]", null);
    	Log.e(TAG, "Exception in getMeInfo", ex);
    }

	}
		
		
		
	/**
	 *  Handle Zing Credits Billing process through RequestBilling
	 * @param context
	 * @param appIdOfZingCredits
	 * @param encodedData
	 */
	public static void pay(final Context context, final String appIdOfZingCredits, final String encodedData){
		String state = Double.toString(Math.random());
		// The context is cast to Activity, so a non-Activity context throws ClassCastException. A
		// new task is built on every call, and only the latest one is kept in mRequestBilling.
		mRequestBilling = new RequestBilling((Activity) context, getZME_Credits(), appIdOfZingCredits, encodedData, state);
		mRequestBilling.execute("");
	}
}
