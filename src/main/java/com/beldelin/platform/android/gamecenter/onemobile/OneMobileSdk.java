/*
 * Connects the OneMobile SDK to the Beldelin platform for login and single-channel purchase. login
 * signs out of OneMobile, opens its login screen, and turns a successful result into either a
 * Beldelin account login or a third-party token check, reporting failure and cancel to the same
 * RegistListener. purchase asks Beldelin for an order and then opens OneMobile's purchase screen
 * with that order id. The host activity forwards its results to onActivityResult, which turns the
 * result code into a message for Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.gamecenter.onemobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import me.onemobile.sdk.LoginListener;
import me.onemobile.sdk.OneMobile;
import me.onemobile.sdk.bean.AuthInfo;

import org.json.JSONException;

public class OneMobileSdk {
	
	private static final String TAG="com.beldelin.platform.android.gamecenter.onemobile.OneMobileSdk";
	
	/**
	 * The context must be an Activity, because it is cast for OneMobile.login. OneMobile.logout is
	 * called before login on every attempt.
	 */
	public static void login(final Context context,final boolean isDebug,final Beldelin.RegistListener registListener){
		OneMobile.logout(context);
		OneMobile.login((Activity) context, new LoginListener() {
			// Left empty because only the three-argument onSucceeded carries the AuthInfo this
			// flow needs, so a result arriving here reaches no listener.
			@Override
			public void onSucceeded(String userName, String accessToken) {
			}
			
			@Override
			public void onSucceeded(String userName, String accessToken,
					AuthInfo authInfo) {
				// Auth type "4" carries a username and password, which go straight to the Beldelin
				// account login; every other type is checked server-side through the third-party
				// login with the token.
				if("4".equals(authInfo.getAuthType())){
					Bundle parameters=new Bundle();
					parameters.putString("username", authInfo.getAuthName());
					parameters.putString("userpass", authInfo.getAuthPass());
					Beldelin.loginRequst(context, parameters, new Beldelin.LoginListener() {
						@Override
						public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
							registListener.onComplete(retCode, retMsg, beldelinEntity);
						}
					});
				}else{
					// Each entry holds the key, the quote-colon-quote separator and the value,
					// such as token":"abc. listToJson then builds the checkSign string from the
					// list.
					List<String> list=new ArrayList<String>();
					list.add("appid\":\""+BeldelinUtil.getMetadata(context, "me.onemobile.sdk.CLIENT_ID"));
					list.add("token\":\""+accessToken);
					list.add("uid\":\""+userName);
					String checkSign=BeldelinUtil.listToJson(list);
					String suffix="onemobile";
					Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
				}
			}
			
			// Failure and cancel report different codes, -104 and -103, and both pass no entity.
			public void onFailed(int errorCode) {
				registListener.onComplete(-104, "登录失败", null);
			}
			
			public void onCanceled() {
				registListener.onComplete(-103, "登录取消", null);
			}
		});
	}
	
	/**
	 * cpOrderID goes only to prepareSingleChannelPurchase. OneMobile receives an id built from the
	 * server's order_id instead.
	 */
	public static void purchase(final Context context, final String productName,
			final int totalPrice, String cpOrderID, Beldelin.PurchaseDialogListener purchaseDialogListener) {
		Beldelin.prepareSingleChannelPurchase(context, cpOrderID, purchaseDialogListener);
		Beldelin.getOrder("onemobile",new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String msg, BeldelinDataEntity beldelinDataEntity) {
				if(resultCode==0){
					String data=beldelinDataEntity.getData();
					try {
						// A reply that is not valid JSON or lacks order_id throws JSONException
						// and lands in the network-error branch.
						final String orderId=BeldelinUtil.parseJson(data).getString("order_id");
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String clien_id=BeldelinUtil.getMetadata(context, "me.onemobile.sdk.CLIENT_ID");
								// The merchant order id joins the client id and the order id with
								// three underscores, so client ab12 and order 9001 give
								// ab12___9001. It is sent from inside runOnUiThread, so the launch
								// happens on the main thread whatever thread delivered the order
								// reply.
								OneMobile.purchase((Activity) context,clien_id+"___"+orderId, productName, totalPrice);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "Network error.Please try again");
						Beldelin.purchaseClose("Network error.Please try again");
					}
				}else{
					BeldelinToastUtil.showMessage(context, msg);
					Beldelin.purchaseClose(msg);
				}
			}
		});
	}
	
	/**
	 * Every result code ends in purchaseClose, including the login codes 100 and 110 and a cancel.
	 * An unlisted code such as 999 closes with an empty message, and only code 400 reads the
	 * order_id extra.
	 */
	public static void onActivityResult(Activity activity,final int requestCode,int resultCode, Intent data){
		String msg = "";  
        switch (resultCode) {  
        case Activity.RESULT_CANCELED:  
            msg = "取消";  
            break;  
        case 100:  
            msg = "登录成功";  
            break;  
        case 110:  
            msg = "登录失败";  
            break;  
        case 200:  
            msg = "充值成功";  
            break;  
        case 210:  
            msg = "充值失败";  
            break;  
        case 300:  
            msg = "现金支付成功";  
            break;  
        case 310:  
            msg = "现金支付失败";  
            break;  
        case 400:  
            String orderId = data.getStringExtra("order_id");
            msg = "商品购买成功，订单号: [" + orderId + "]";  
            break;  
        case 410:  
            msg = "商品购买失败";  
            break;  
        case 1000:  
            msg = "服务器错误";  
            break;  
        default:  
            break;  
        }
        Beldelin.purchaseClose(msg);
	}

}
