/*
 * Bridges a game to a payment and login SDK through static methods that share settings by way of a
 * private SharedPreferences file. init stores appid and appkey and starts the SDK, and login and
 * pay read those values back, so init must run first or empty strings are used. login signs appid,
 * appkey and a timestamp with MD5, shows the SDK login UI, and on success passes the returned
 * fields as JSON to Beldelin.thirdPartyLogin with suffix "baidu". pay sends signed order
 * parameters to the SDK, checks the signature on the result, shows a toast and closes the purchase
 * screen; every method casts the Context to Activity.
 */
package com.beldelin.platform.android.gamecenter.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.baifubao.mpay.ifmgr.ILoginCallback;
import com.baifubao.mpay.ifmgr.IPayResultCallback;
import com.baifubao.mpay.ifmgr.SDKApi;
import com.baifubao.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class BaiduSdk {

	/**
	 * Name of the preferences file that init writes and login and pay read; renaming it would
	 * leave the stored keys behind.
	 */
	private static final String PREF_KEY = "beldelin.baidu.auth.pref.key";

	private static final String TAG = BaiduSdk.class.getName();

	public static void init(final Context context, boolean portrait,
			 String appid, String appkey) {
		
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so a login or pay call made straight after init already
		// sees both values.
		pref.edit().putString("appid", appid).putString("appkey", appkey)
				.commit();
		// Orientation is passed as 0 for portrait and 1 for landscape.
		SDKApi.init((Activity) context, portrait ? 0 :1, appid);
	}

	public static void login(final Context context,final boolean debug,final Beldelin.RegistListener registListener) {
		//获取登录信息验证所需的百度游戏SDK信息		
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY,Context.MODE_PRIVATE);
		final String appId = pref.getString("appid", "");
		String appKey = pref.getString("appkey", "");
		// The same millisecond string is both hashed into the sign and sent as "time" below, so
		// the two always match.
		final String time = System.currentTimeMillis() + "";
		
		//生成登陆验证signvalue
		String sign = MD5(appId + appKey + time);
		
		SDKApi.loginUI((Activity) context, appId, time, sign,new ILoginCallback() {
			@Override
			public void onCallBack(int retcode, String userName, long uid,String sign) {
				// Only 34950 goes on to the server login. Any other code reports -101 with the
				// code.
				if (retcode == 34950) {
					List<String> list = new ArrayList<String>();
					// Each entry is a key, the quote-colon-quote separator, then the value; the
					// token is the sign the callback returns, not the one computed above.
					list.add("appid\":\"" + appId);
					list.add("uid\":\"" + uid);
					list.add("token\":\"" + sign);
					list.add("time\":\"" + time);
					list.add("username\":\"" + userName);
					String checkSign = BeldelinUtil.listToJson(list);
					String suffix="baidu";
		            Beldelin.thirdPartyLogin(context, checkSign, suffix, debug, registListener);
				} else {
					registListener.onComplete(-101, "["+retcode+"][登录失败]", null);					
				}
			}
		});
	}
	
	public static void pay(final Context context, int waresid, int price,String exorderno, String notifyurl) {		
		// A price of zero or below does nothing at all: no SDK call, no toast and no
		// purchaseClose.
		if(price>0){
			//获取支付所需的百度游戏SDK信息	
			SharedPreferences pref = context.getSharedPreferences(PREF_KEY,Context.MODE_PRIVATE);
			final String appId = pref.getString("appid", "");   
			final String appKey = pref.getString("appkey", "");
			
	        //生成请求所需的sign
	        PayRequest payRequest = new PayRequest();
	        payRequest.addParam("notifyurl", notifyurl);
	        payRequest.addParam("appid", appId);
	        payRequest.addParam("waresid", waresid);
	        payRequest.addParam("exorderno", exorderno);
	        payRequest.addParam("price", price);
		    payRequest.addParam("cpprivateinfo","");
		    // All the added parameters, including the empty cpprivateinfo, are signed with appKey.
		    final String paramUrl = payRequest.genSignedUrlParamString(appKey);
		   
		    SDKApi.startPay((Activity) context, paramUrl, new IPayResultCallback() {
				//充值的订单完成后回调函数
		    	@Override
				public void onPayResult(int resultCode, String signvalue,
						String resultInfo) {
		    		
					// 1001 counts as paid only if a signvalue is present and isLegalSign accepts
					// it for resultInfo under appKey; every other path shows a failure or cancel
					// toast.
					if (1001 == resultCode) {
						if (null == signvalue) {
							BeldelinToastUtil.showMessage(context, "没有签名值，充值失败");
						} else {
							boolean flag = PayRequest.isLegalSign(signvalue,
									            resultInfo, appKey);
							if (flag == true) {
								BeldelinToastUtil.showMessage(context, "支付成功");
							} else {
								BeldelinToastUtil.showMessage(context, "非法签名值，充值失败");
							}
						}
					}else if (1003 == resultCode) {
						BeldelinToastUtil.showMessage(context, "取消支付");
					}else{
						BeldelinToastUtil.showMessage(context, "计费失败处理，充值失败");
					}
					
					//关闭支付界面
					Beldelin.purchaseClose("baidu onPaymentCompleted"); 
				}
		    });
		}
	}
	 
    /**
     * Returns the digest as 32 lowercase hex digits, or "" if the MD5 algorithm cannot be
     * obtained.
     */
    public static String MD5(String str) {
         MessageDigest md5 = null;
         try {
                  md5 = MessageDigest.getInstance("MD5");
         } catch (Exception e) {
                  e.printStackTrace();
                  return "";
         }
         char[] charArray = str.toCharArray();
         byte[] byteArray = new byte[charArray.length];
         
         // Each char keeps only its low 8 bits, so ASCII input hashes as its ASCII bytes.
         for (int i = 0; i < charArray.length; i++)
                  byteArray[i] = (byte) charArray[i];
         
         byte[] md5Bytes = md5.digest(byteArray);
         StringBuffer hexValue = new StringBuffer();
         
         for (int i = 0; i < md5Bytes.length; i++) {
                  int val = ((int) md5Bytes[i]) & 0xff;
                  // Pads single-digit values so each byte gives two digits, e.g. 0x0a becomes
                  // "0a", not "a".
                  if (val < 16)
                           hexValue.append("0");
                  hexValue.append(Integer.toHexString(val));
         }
         
         return hexValue.toString();
    }
	
}
