package com.evtator.ggplay.xjqytw;

import android.app.Activity;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

import it.dorlatro.sdk.Track;

import java.util.ArrayList;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;

public class BeldelinPlatformSdk implements IQdSDKAbstract {

	private static final String TAG = BeldelinPlatformSdk.class.getName();
	private Activity mContext = null;
	private int mLoginState = 0;
	private String serverId = "741949";

	public BeldelinPlatformSdk(Activity activity) {
		_Qdinit(activity);
	}

	@Override
	public void _Qdinit(Activity context) {

		mContext = context;

	}

	@Override
	public void _Qdexit() {

	}

	@Override
	public void _QdopenLogin() {

		Log.e("Login", "openLogin");

		// The login dialog is opened on the UI thread, since this may be called from another
		// thread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Beldelin.doLogin(mContext, new Beldelin.LoginListener() {
					@Override
					public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {

						if (retCode == 0) { // 登录成功

							// Set before sdkLoginsuc, which passes this value on with the result.
							mLoginState = 1;
							boolean isNewUser = beldelinEntity.getIsNewUser(); // 判断登录用户是否新用户
							if (isNewUser) { // 如果是新用户
								Beldelin.initAd(mContext, mContext.getPackageName());
							}

							sdkLoginsuc(beldelinEntity);
						} else {// 登录失败
							Log.e("beldelin login", "login faild!");
							BeldelinToastUtil.showMessage(mContext, retMsg);
						}
					}
				});
			}
		});

	}

	private void sdkLoginsuc(BeldelinEntity beldelinEntity) {
		final String userId = beldelinEntity.getUserId();
		final String userName = beldelinEntity.getUname();
		final String token = beldelinEntity.getKLSSO();

		Log.d(TAG, "userName============" + userName);
		Log.d(TAG, "UserId============" + userId);
		// the session token itself is not written to the log
		Log.d(TAG, "Sid============" + (token != null ? "***" : null));

		// Built as alternating key and value entries, six in all, in this fixed order.
		ArrayList<String> keyValueList = new ArrayList<String>();
		keyValueList.add("username");
		keyValueList.add(userName);
		keyValueList.add("uid");
		keyValueList.add(userId);
		keyValueList.add("tokenId");
		keyValueList.add(token);

		final String[] keyValues = keyValueList.toArray(new String[keyValueList.size()]);
		Log.d(TAG, "mLoginstate是" + mLoginState);
		((ShushanMainActivity) mContext).runOnGLThread(new Runnable() {
			public void run() {
				PlatformHelper.loginResult(mLoginState, userName, userId, token, keyValues);
			}
		});

	}

	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName,
			String serverName, String roleName, int roleLevel, String extraInfo) {
		// For pid 11 the server is always "741949", whatever sid holds; other pids derive it from
		// sid.
		if (pid == 11) {
			Beldelin.initServer("741949");
		} else {
			initServer(sid);
		}
	}

	@Override
	public void _Qdlogin(String username, String password, String stringParam, Object objParam) {

	}

	@Override
	public void _Qdlogout(String username) {

		mLoginState = 0;
		Log.d("logout", "注销=================================注销");
		Beldelin.logout(mContext.getApplicationContext());
		Log.e("logout", "注销成功");
	}

	@Override
	public int _QdgetLoginState(String username) {
		// Always reports 0, whatever the tracked state is.
		return 0;
	}

	@Override
	public void _QdopenUserPanel() {

	}

	@Override
	public void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String moneyName, float exchange, String roleName,
			String extra, String ext1, String ext2, String ext3) {

		// The purchase dialog is opened on the UI thread; the extra argument is used as the order
		// id.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Beldelin.purchase(mContext, extra, new Beldelin.PurchaseDialogListener() {
					@Override
					public void onComplete(int resultCode, String respone) {

						// Tracking runs for every completion, whatever resultCode says.
						EasyTracker easyTracker = EasyTracker.getInstance(mContext.getApplicationContext());

						// The transaction is sent in HKD while the item line below uses USD, with
						// the same price.
						easyTracker.send(
								MapBuilder.createTransaction(extra, "not in-appStore", (double) price, 0.0, 0.0, "HKD")
										.build());

						easyTracker.send(MapBuilder.createItem(extra, moneyName, "", "", (double) price, 1L, "USD")
								.build());

						Track.payment(moneyName, price, "HKD", 1);

					}
				});
			}
		});

	}

	@Override
	public String _QdgetError(String username) {
		return null;
	}

	@Override
	public String _QdgetChannelId() {
		return "";
	}

	@Override
	public String _QdgetPlatformAppId() {
		return "";
	}

	@Override
	public void _QdSendStatistic(int serverId, String name) {

	}

	@Override
	public void _QdplayAnimation() {

	}

	public void initServer(int serverId) {

		// Zero-pads the id to three digits after the fixed prefix, so 7 gives "741007" and 42
		// gives "741042"; ids of 1000 or more add digits instead.
		this.serverId = String.format("741%03d", serverId);

		Log.e("serverid", this.serverId);
		Beldelin.initServer(this.serverId);
	}
}
