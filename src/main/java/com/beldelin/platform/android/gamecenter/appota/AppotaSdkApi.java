/*
 * Wraps the Appota payment SDK for one Activity. A lazily created singleton is bound to an
 * Activity by init, which also loads the cached user token and the in-app key. Login exchanges a
 * request token for an access token, fetches the user, then passes a JSON sign to
 * Beldelin.thirdPartyLogin. Top-up and item methods refuse to run on an empty token. SMS purchases
 * record their transaction in smsData so checkTopupResult or checkInAppResult can verify it.
 * Results go to the AppotaHandler, and an AppotaActivity host is finished afterwards.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.appota.asdk.core.AppotaFactory;
import com.appota.asdk.core.AppotaSDK;
import com.appota.asdk.core.SMSClickListener;
import com.appota.asdk.handler.BuyItemHandler;
import com.appota.asdk.handler.CheckItemBoughtHandler;
import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.GetBoughtItemListHandler;
import com.appota.asdk.handler.GetItemListHandler;
import com.appota.asdk.handler.TransactionStatusHandler;
import com.appota.asdk.handler.UserInfoHandler;
import com.appota.asdk.model.AppotaAccessToken;
import com.appota.asdk.model.SMSOption;
import com.appota.asdk.model.SMSPayment;
import com.appota.asdk.model.TransactionResult;
import com.appota.asdk.model.User;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AppotaSdkApi {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi";
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile AppotaSdkApi defaultInstance;
	/**
	 * Set by init. Methods that show a dialog or toast, or read preferences, need init to have run
	 * first.
	 */
	private Activity context;
	private AppotaSDK appota;
	private AppotaFactory appotaFactory;
	/**
	 * Only the latest dialog is tracked: each ProgressDialog.show overwrites it, and
	 * closeProgressDialog clears it.
	 */
	private ProgressDialog pDialog;
	private AppotaHandler appotaHandler;

	/**
	 * User token from login. An empty string means no valid token, and the top-up and item methods
	 * check for it before calling Appota.
	 */
	private String accessToken;
	/**
	 * Filled by getInAppAccessToken from manifest meta-data; if it is empty, the in-app methods
	 * stop with a toast.
	 */
	private String inAppAccessToken;
	/** The picked SMS option's transaction, checked when the user comes back from the SMS composer. */
	Intent smsData;

	/**
	 * The lock is taken only while the instance is still null. The second null check stops two
	 * threads that both passed the first one from each creating an instance.
	 */
	public static AppotaSdkApi getInstance() {
		if (defaultInstance == null) {
			synchronized (AppotaSDK.class) {
				if (defaultInstance == null)
					defaultInstance = new AppotaSdkApi();
			}
		}
		return defaultInstance;
	}

	/**
	 * Rebinds the singleton to the given Activity and reloads both tokens, so calling it from a
	 * new Activity replaces the old context.
	 */
	public AppotaSdkApi init(Activity context) {
		this.context = context;
		appota = AppotaSDK.getInstance().init(context);
		appotaFactory = AppotaFactory.getInstance().init(context);
		accessToken = getAccessToken();
		inAppAccessToken = getInAppAccessToken();
		return this;
	}

	/**
	 * With no usable stored token, or when isForce is true, asks Appota for a request token with
	 * these four scopes and the appotasdkapi redirect, and loginResult handles the returned
	 * Intent. Otherwise it goes straight to getUserInfo.
	 */
	public void login(final String appId, boolean isForce) {
		// getAccessToken returns an empty string for an expired token as well as a missing one, so
		// expiry also forces a new authorization here.
		if (getAccessToken().equals("") || isForce) {
			List<String> scopes = new ArrayList<String>();
			scopes.add("user.payment");
			scopes.add("user.info");
			scopes.add("user.email");
			scopes.add("user.charge");
			appota.getTopupRequestToken("appotasdkapi://myapphost", scopes, "en");
		} else {
			// Uses the field loaded by init or the last setAccessToken, not the value just read
			// from preferences.
			this.getUserInfo(appId, this.accessToken);
		}
	}

	/**
	 * Expects the Intent to carry a request_token extra. The new token is saved before
	 * getUserInfo, so a later login can skip authorization until it expires.
	 */
	public void loginResult(Intent data, final String appId) {
		String requestToken = data.getStringExtra("request_token");
		pDialog = ProgressDialog.show(context, "", "Loading ...");
		appota.getTopupAccessToken(requestToken, "en", new GetAccessTokenHandler() {
			@Override
			public void onGetAccessTokenSuccess(AppotaAccessToken at) {
				closeProgressDialog();
				setAccessToken(at.getAccessToken(), at.getExpiresIn());
				getUserInfo(appId, at.getAccessToken());
			}

			@Override
			public void onGetAccessTokenError(int errorCode) {
				closeProgressDialog();
				// -101 is the code this class reports for login failures, both here and when the
				// user lookup fails.
				getAppotaHandler().onComplete(-101, "Login fail", null);
				BeldelinUtil.logd(TAG, "onGetAccessTokenErroe:" + errorCode);
				// getClass().equals matches AppotaActivity exactly, so a subclass or any other
				// host Activity stays open. The same test follows every result below.
				if (context.getClass().equals(AppotaActivity.class)) {
					if (!context.isFinishing()) {
						context.finish();
					}
				}
			}
		});
	}

	public void getUserInfo(final String appId, final String token) {

		pDialog = ProgressDialog.show(context, "", "Loading ...");
		appotaFactory.getUserInfo(token, new UserInfoHandler() {
			@Override
			public void onGetUserInfoSuccess(User user) {
				// Each entry already joins key and value with the quote-colon-quote separator; for
				// appId 42 the first entry reads appid":"42. The uid is the Appota user name.
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + appId);
				list.add("token\":\"" + token);
				list.add("uid\":\"" + user.getUserName());
				String checkSign = BeldelinUtil.listToJson(list);
				String suffix = "appota";
				Beldelin.thirdPartyLogin(context, checkSign, suffix, Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
					@Override
					public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
						// The dialog opened in getUserInfo stays up through thirdPartyLogin and
						// closes only when Beldelin answers. Its code, message and entity are
						// passed through unchanged.
						closeProgressDialog();
						getAppotaHandler().onComplete(retCode, retMsg, beldelinEntity);
						if (context.getClass().equals(AppotaActivity.class)) {
							if (!context.isFinishing()) {
								context.finish();
							}
						}
					}
				});
			}

			@Override
			public void onGetUserInfoError(int errorCode) {
				closeProgressDialog();
				getAppotaHandler().onComplete(-101, "Get user info error.", null);
				BeldelinUtil.logd(TAG, "onGetUserInfoError:" + errorCode);
				if (context.getClass().equals(AppotaActivity.class)) {
					if (!context.isFinishing()) {
						context.finish();
					}
				}
			}
		});
	}

	public void topupSMS(final String noticeURL) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			// Picking an SMS option opens the SMS composer with the number and syntax filled in.
			// The transaction is checked when the user comes back from the composer (request 99).
			appota.smsTopup(context, this.accessToken, true, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The clicked list item is the SMSOption itself, which supplies the number,
					// the message syntax and the transaction id.
					SMSOption sms = (SMSOption) parent.getItemAtPosition(position);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.putExtra("address", sms.getSendNumber());
					i.putExtra("sms_body", sms.getSyntax());
					i.setType("vnd.android-dir/mms-sms");
					context.startActivityForResult(i, 99);

					// smsData is written after the composer is launched. It holds only the
					// transaction id, under the trans_success extra that the result checks read.
					Intent data = new Intent();
					data.putExtra("trans_success", sms.getTransactionId());
					smsData = data;
				}
			});
		}
	}

	public void inAppSMS(final String noticeURL, final String orderId) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			// Debug builds pass android_test instead of android. The card, bank and PayPal in-app
			// calls choose the platform the same way.
			String platform = Beldelin.DEBUG_MODE ? "android_test" : "android";
			appota.smsInApp(context, this.inAppAccessToken, noticeURL, platform, orderId, false, new SMSClickListener() {
				@Override
				public void onSMSClick(SMSPayment sms, int position) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.putExtra("address", sms.getSmsOptions().get(position).getSendNumber());
					i.putExtra("sms_body", sms.getSmsOptions().get(position).getSyntax());
					i.setType("vnd.android-dir/mms-sms");
					// Request code 98 keeps in-app SMS results apart from the top-up code 99.
					context.startActivityForResult(i, 98);

					Intent data = new Intent();
					data.putExtra("trans_success", sms.getTransactionID());
					smsData = data;
				}
			});
		}
	}

	public void topupCard(final String noticeURL) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			appota.cardTopup(context, this.accessToken, noticeURL);
		}
	}

	public void inAppCard(final String noticeURL, final String orderId) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			String platform = Beldelin.DEBUG_MODE ? "android_test" : "android";
			appota.cardInApp(context, this.inAppAccessToken, noticeURL, platform, orderId);
		}
	}

	public void topupBank(final String noticeURL) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			appota.bankTopup(context, this.accessToken, noticeURL);
		}
	}

	public void inAppBank(final String noticeURL, final String orderId) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			String platform = Beldelin.DEBUG_MODE ? "android_test" : "android";
			// bankInApp takes platform and orderId before noticeURL, unlike the argument order of
			// the other in-app calls.
			appota.bankInApp(context, this.inAppAccessToken, platform, orderId, noticeURL);
		}
	}

	public void topupPaypal(final String noticeURL) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			appota.paypalTopup(context, this.accessToken, noticeURL);
		}
	}

	public void inAppPaypal(final String noticeURL, final String orderId) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			String platform = Beldelin.DEBUG_MODE ? "android_test" : "android";
			appota.paypalInApp(context, this.inAppAccessToken, noticeURL, platform, orderId);
		}
	}

	/**
	 * data must carry trans_success, as smsData does. The check runs whatever requestCode and
	 * resultCode are.
	 */
	public void checkTopupResult(int requestCode, int resultCode, Intent data) {
		String topupID = data.getStringExtra("trans_success");
		BeldelinUtil.logd(TAG, "topupID:" + topupID);
		pDialog = ProgressDialog.show(context, "", "Loading ...");
		appota.checkTopupTransaction(accessToken, topupID, false, new TransactionStatusHandler() {
			@Override
			public void onTransactionSuccess(TransactionResult trans) {
				closeProgressDialog();
				// Success reports code 0 with the TransactionResult as the object; an error
				// reports -501 with no object.
				getAppotaHandler().onComplete(0, "Success", trans);
				BeldelinUtil.logd(TAG, "Amount:" + trans.getAmount());
				if (context.getClass().equals(AppotaActivity.class)) {
					if (!context.isFinishing()) {
						context.finish();
					}
				}
			}

			@Override
			public void onTransactionError(int errorCode) {
				closeProgressDialog();
				getAppotaHandler().onComplete(-501, "Transaction Error.", null);
				BeldelinUtil.logd(TAG, "Error:" + errorCode);
				if (context.getClass().equals(AppotaActivity.class)) {
					if (!context.isFinishing()) {
						context.finish();
					}
				}
			}
		});
	}

	public void checkInAppResult(int requestCode, int resultCode, Intent data) {
		String inappID = data.getStringExtra("trans_success");
		BeldelinUtil.logd(TAG, "inappID:" + inappID);
		pDialog = ProgressDialog.show(context, "", "Loading ...");
		// The in-app key is sent as the access_token query parameter, and the id goes in the POST
		// body as inapp_id.
		final String requestUrl = "https://api.appota.com/payment/inapp?access_token=" + this.inAppAccessToken;
		final Bundle parameters = new Bundle();
		parameters.putString("inapp_id", inappID);
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					String response = BeldelinUtil.openUrl(requestUrl, "POST", parameters, "");
					BeldelinUtil.logd(TAG, "response:" + response);
					// A non-JSON response, or one missing error_code or message, throws
					// JSONException and is reported as -3.
					JSONObject jsonObj = new JSONObject(response);
					int errorCode = jsonObj.getInt("error_code");
					String msg = jsonObj.getString("message");
					// data is optional. When it is absent the handler gets an empty string, so the
					// object is a String on every reported path.
					String s = jsonObj.has("data") ? jsonObj.getString("data") : "";
					getAppotaHandler().onComplete(errorCode, msg, s);
				} catch (MalformedURLException e) {
					BeldelinUtil.logd(TAG, "CHECK_INAPP_TRANSACTION:MalformedURLException");
					getAppotaHandler().onComplete(-2, "Network Error.Please try again later.", "");
				} catch (IOException e) {
					BeldelinUtil.logd(TAG, "CHECK_INAPP_TRANSACTION:IOException");
					getAppotaHandler().onComplete(-1, "Network Error.Please try again later.", "");
				} catch (JSONException e) {
					BeldelinUtil.logd(TAG, "CHECK_INAPP_TRANSACTION:JSONException");
					getAppotaHandler().onComplete(-3, "Transaction is not success.Please try again later.", "");
				}
				// Reached after success and after any of the three caught failures.
				closeProgressDialog();
				if (context.getClass().equals(AppotaActivity.class)) {
					if (!context.isFinishing()) {
						context.finish();
					}
				}
				return null;
			}
		}.execute();
	}

	/*-----------------------------------------IN APP SERVICE------------------------------------------*/
	public void getItemList(int start, int level, String target, GetItemListHandler handler) {
		// With no token, only a toast is shown and the handler is never called. The same holds for
		// the three item methods below.
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			this.appotaFactory.getItemList(this.accessToken, start, level, target, handler);
		}
	}

	public void getBoughtItemList(int start, int level, String target, GetBoughtItemListHandler handler) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			this.appotaFactory.getBoughtItemList(this.accessToken, start, level, target, handler);
		}
	}

	public void isItemBought(String itemId, CheckItemBoughtHandler handler) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			this.appotaFactory.isItemBought(this.accessToken, itemId, handler);
		}
	}

	public void buyItem(String itemId, int quantity, int level, final BuyItemHandler handler) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		} else {
			this.appotaFactory.buyItem(this.accessToken, itemId, quantity, level, handler);
		}
	}

	/**
	 * Returns the stored token, or an empty string once a stored token has expired. In that case
	 * it starts a refresh using client_key and client_secret from manifest meta-data, and the
	 * refresh's success callback saves the new token through setAccessToken for the next call. An
	 * empty stored token is returned as is, with no refresh.
	 */
	public String getAccessToken() {
		String s = PreferenceManager.getDefaultSharedPreferences(context).getString("AppotaAccessToken", "");
		String expires_in = PreferenceManager.getDefaultSharedPreferences(context).getString("AppotaAccessTokenExpiresIn", "");
		if (!s.equals("") && isExpired(expires_in)) {
			ApplicationInfo ai;
			try {
				// A missing meta-data bundle makes bundle.getString throw NullPointerException,
				// which is caught below just like a missing package.
				ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = ai.metaData;
				String clientKey = bundle.getString("client_key");
				String clientSecret = bundle.getString("client_secret");
				appotaFactory.refreshToken(s, clientKey, clientSecret, new GetAccessTokenHandler() {
					@Override
					public void onGetAccessTokenError(int errorCode) {
						BeldelinUtil.logd(TAG, "Failed to GetAccessToken: " + errorCode);
					}

					@Override
					public void onGetAccessTokenSuccess(AppotaAccessToken token) {
						setAccessToken(token.getAccessToken(), token.getExpiresIn());
					}
				});
			} catch (PackageManager.NameNotFoundException e) {
				BeldelinUtil.logd(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
			} catch (NullPointerException e) {
				BeldelinUtil.logd(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
			}
			return "";
		}
		return s;
	}

	/**
	 * Updates the field and both preference entries that getAccessToken reads back. expiresIn must
	 * follow the layout isExpired parses, or the token counts as expired.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppotaAccessToken", accessToken).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppotaAccessTokenExpiresIn", expiresIn).commit();
	}

	/**
	 * Reads the api_key meta-data entry, or api_key_test in debug mode. A missing entry or bundle
	 * gives an empty string rather than null.
	 */
	public String getInAppAccessToken() {
		String appKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (Beldelin.DEBUG_MODE) {
				appKey = bundle.getString("api_key_test");
			} else {
				appKey = bundle.getString("api_key");
			}
		} catch (PackageManager.NameNotFoundException e) {
			BeldelinUtil.logd(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			BeldelinUtil.logd(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		if (appKey == null) {
			return "";
		}
		return appKey;
	}

	public void setInAppAccessToken(String accessToken, String expiresIn) {
		this.inAppAccessToken = accessToken;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppotaInAppAccessToken", accessToken).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppotaInAppAccessTokenExpiresIn", expiresIn).commit();
	}

	/**
	 * Expects at least 22 characters. The first 19 are parsed as yyyy-MM-dd HH:mm:ss, index 19 is
	 * skipped, and the rest is a time zone ID such as GMT+07:00. An unknown ID falls back to GMT.
	 * Null, short or unparsable values count as expired, and so does the exact expiry instant.
	 */
	private static boolean isExpired(String time) {
		if (time == null || time.length() < 22)
			return true;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			format.setTimeZone(TimeZone.getTimeZone(time.substring(20)));
			date = format.parse(time.substring(0, 19));
		} catch (Exception e) {
			return true;
		}
		if (new Date().getTime() >= date.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * When no handler has been set, results are only shown as a toast of their message.
	 */
	public AppotaHandler getAppotaHandler() {
		if (appotaHandler == null) {
			appotaHandler = new AppotaHandler() {
				@Override
				public void onComplete(int error_code, String errorString, Object object) {
					BeldelinToastUtil.showMessage(context, errorString);
				}
			};
		}
		return appotaHandler;
	}

	public void setAppotaHandler(AppotaHandler appotaHandler) {
		this.appotaHandler = appotaHandler;
	}

	/**
	 * Exceptions from dismiss are swallowed. pDialog is cleared only after a dismiss, so a dialog
	 * that is no longer showing stays referenced until the next show.
	 */
	public void closeProgressDialog() {
		try {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
			}
		} catch (Exception e) {
		}
	}
}
