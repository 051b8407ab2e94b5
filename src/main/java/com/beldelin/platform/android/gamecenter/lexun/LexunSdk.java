/*
 * Runs a web login and a web payment through LexunDialog, keeping gameId, merchantkey and the
 * logged-in user in one private SharedPreferences file. init stores the game id and merchant key.
 * login opens the login page and, on code 0, saves uid and lxrn and forwards them to
 * Beldelin.thirdPartyLogin. pay reads those saved values and builds an MD5-signed pay URL. It
 * reports every outcome as a toast followed by Beldelin.purchaseClose, so it expects init and a
 * successful login first.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LexunSdk {
    private static final String TAG = "com.beldelin.platform.android.gamecenter.lexun.LexunSdk";
    private static final String PREF_KEY = "beldelin.lexun.auth.pref.key";

    public static void init(Context context, String gameId, String merchantkey){
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		pref.edit().putString("gameId", gameId)
		       .putString("merchantkey", merchantkey)
		       .commit();	
    }

    public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener){
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// Empty when init has not run, which leaves gid empty in the URL.
		String gid = pref.getString("gameId", "");
		String url = "http://yx.lexun.com/login/login.php?gid="+gid;
		
		LexunDialog login = new LexunDialog(context, url, new Beldelin.RegistListener() {
			@Override  
			public void onComplete(int statusCode, String reason,BeldelinEntity beldelinEntity) {
				if(statusCode != 0){
					// -12 comes from confirming the back prompt and is reported with a
					// cancel-login reason; other non-zero codes keep the dialog's reason.
					if(statusCode == -12) { reason = "取消登录"; }
					registListener.onComplete(statusCode, reason, beldelinEntity);
				}else{

                    // Saved before the server check, so pay can read lxuid and lxrn even if
                    // thirdPartyLogin then fails.
                    pref.edit().putString("lxuid", beldelinEntity.getUserId())
                            .putString("lxrn", beldelinEntity.getKLPERSON())
                            .commit();

					List<String> list = new ArrayList<String>();
					// appid is sent empty, and the saved lxrn is sent as the token.
					list.add("appid\":\"");
					list.add("uid\":\""+beldelinEntity.getUserId());
					list.add("token\":\""+beldelinEntity.getKLPERSON());//lxrn 作为token
					String checkSign = BeldelinUtil.listToJson(list);
					String suffix = "lexun";
					Beldelin.thirdPartyLogin(context,checkSign,suffix,isDebug,registListener);
				}
			}
		});
		login.show();
    }

	public static void pay(final Context context,String orderId,String notifyUrl){

		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		String gid = pref.getString("gameId", "");
		String lxrn = "register";
		String uid = pref.getString("lxuid", "");
		String merchantkey = pref.getString("merchantkey", "");
        String areaid = Beldelin.SERVER_ID;//区id
		// The single-argument URLEncoder.encode encodes with the platform default charset.
		String exinfo = URLEncoder.encode(Beldelin.PAY_PARTENERS_ORDER_ID);//透传参数

		String fromorder = orderId;
		// Fourteen digits from year down to seconds, in the device's time zone.
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
		// MD5 of gid, uid, fromorder, lxrn, timestamp and merchantkey joined as query pairs in
		// exactly this order; merchantkey is part of the hash input but is not sent in the URL.
		String verstring = BeldelinUtil.md5("gid="+gid+"&uid="+uid+"&fromorder="+fromorder + "&lxrn="+lxrn +"&timestamp="+timestamp+"&merchantkey="+merchantkey);
        // areaid and exinfo are sent in the URL but are not covered by verstring.
        String payUrl = "http://yx.lexun.com/pay/go_lx.php?gid="+gid
                +"&uid="+uid
                +"&areaid="+areaid
                +"&exinfo="+exinfo
                +"&fromorder="+fromorder
                +"&lxrn=" + lxrn
                +"&timestamp="+timestamp
                +"&verstring="+verstring;

		BeldelinUtil.logd(TAG,"payUrl:"+payUrl);

		LexunDialog pay = new LexunDialog(context, payUrl,new Beldelin.RegistListener() {
			@Override  
			public void onComplete(int statusCode, String reason, BeldelinEntity beldelinEntity) {
				// Success and failure alike end in a toast and purchaseClose; -12 becomes a
				// cancel-recharge message, and other codes show the dialog's reason.
				if(statusCode != 0){
					if(statusCode == -12) { reason = "取消充值"; }
				}
				
				BeldelinToastUtil.showMessage(context,reason);
                Beldelin.purchaseClose("lexun onPaymentCompleted");
			}
		});
		pay.show();
	}
	
}
