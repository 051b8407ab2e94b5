/** Stand-in for Appota SDK (asdk) AppotaSDK: the OAuth sign-in and the top-up and in-app payment pages, answered from the run's account and payment state. */
package com.appota.asdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.TransactionStatusHandler;
import com.appota.asdk.model.AppotaAccessToken;
import com.appota.asdk.model.SMSOption;
import com.appota.asdk.model.SMSPayment;
import com.appota.asdk.model.TransactionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.StandIn;

/**
 * The pages (sign-in, card, bank, PayPal) answer the Activity given to init through its
 * onActivityResult, on the UI thread, as a finished page would: sign-in with request code 106,
 * card top-up 101 and card in-app 100, bank and PayPal top-up 105 and in-app 104. The SMS choices
 * are shown in a dialog list for the user to pick.
 */
public class AppotaSDK {
	private static final AppotaSDK instance = new AppotaSDK();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final int TOPUP_AMOUNT = 10000;

	private Activity activity;
	private final Set<String> requestTokens = new HashSet<String>();
	/** The transactions the pages started: id to amount. */
	private final Map<String, Integer> transactions = new HashMap<String, Integer>();

	private AppotaSDK() {
	}

	public static AppotaSDK getInstance() {
		return instance;
	}

	public AppotaSDK init(Activity activity) {
		StandIn.record("appota init " + activity.getClass().getSimpleName());
		this.activity = activity;
		return this;
	}

	/** The sign-in page: with the run's account it returns a request token, else it is cancelled. */
	public void getTopupRequestToken(String redirectUri, List<String> scopes, String lang) {
		StandIn.record("appota sign-in page " + redirectUri + " " + scopes + " " + lang);
		Intent data = null;
		if (StandIn.account("appota") != null) {
			String requestToken = "rt-" + UUID.randomUUID();
			synchronized (this) {
				requestTokens.add(requestToken);
			}
			data = new Intent().putExtra("request_token", requestToken);
		}
		deliver(106, data);
	}

	/** Trades a request token this SDK gave for the run's account's access token. */
	public void getTopupAccessToken(final String requestToken, String lang, final GetAccessTokenHandler handler) {
		StandIn.record("appota access token " + requestToken);
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("appota");
				boolean known;
				synchronized (AppotaSDK.this) {
					known = requestTokens.remove(requestToken);
				}
				if (account == null || !known) {
					handler.onGetAccessTokenError(401);
				} else {
					handler.onGetAccessTokenSuccess(new AppotaAccessToken(account[1]));
				}
			}
		});
	}

	public void smsTopup(Activity activity, String token, boolean showAll, AdapterView.OnItemClickListener listener) {
		StandIn.record("appota sms topup");
		List<SMSOption> options = new ArrayList<SMSOption>();
		for (int amount : new int[] { 10000, 20000, 50000 }) {
			String transactionId = newTransaction(amount);
			options.add(new SMSOption("900" + (amount / 10000), "APT NAP " + amount + " " + transactionId, transactionId));
		}
		showOptions(activity, "SMS topup", options, listener);
	}

	public void smsInApp(Activity activity, String token, String noticeUrl, String platform, String orderId,
			boolean showAll, final SMSClickListener listener) {
		StandIn.record("appota sms inapp " + orderId + " " + platform + " " + noticeUrl);
		String transactionId = newTransaction(TOPUP_AMOUNT);
		List<SMSOption> options = new ArrayList<SMSOption>();
		options.add(new SMSOption("9001", "APT IAP " + transactionId, transactionId));
		final SMSPayment payment = new SMSPayment(options, transactionId);
		showOptions(activity, "SMS payment", options, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onSMSClick(payment, position);
			}
		});
	}

	public void cardTopup(Activity activity, String token, String noticeUrl) {
		StandIn.record("appota card topup " + noticeUrl);
		payPage(101);
	}

	public void cardInApp(Activity activity, String token, String noticeUrl, String platform, String orderId) {
		StandIn.record("appota card inapp " + orderId + " " + platform + " " + noticeUrl);
		payPage(100);
	}

	public void bankTopup(Activity activity, String token, String noticeUrl) {
		StandIn.record("appota bank topup " + noticeUrl);
		payPage(105);
	}

	public void bankInApp(Activity activity, String token, String platform, String orderId, String noticeUrl) {
		StandIn.record("appota bank inapp " + orderId + " " + platform + " " + noticeUrl);
		payPage(104);
	}

	public void paypalTopup(Activity activity, String token, String noticeUrl) {
		StandIn.record("appota paypal topup " + noticeUrl);
		payPage(105);
	}

	public void paypalInApp(Activity activity, String token, String noticeUrl, String platform, String orderId) {
		StandIn.record("appota paypal inapp " + orderId + " " + platform + " " + noticeUrl);
		payPage(104);
	}

	/**
	 * A top-up succeeds for the run's account's token, a transaction this SDK started, and only
	 * when the run set Appota's payments paid.
	 */
	public void checkTopupTransaction(final String token, final String id, boolean isInApp,
			final TransactionStatusHandler handler) {
		StandIn.record("appota check topup " + id);
		mainHandler.post(new Runnable() {
			public void run() {
				String[] account = StandIn.account("appota");
				Integer amount;
				synchronized (AppotaSDK.this) {
					amount = transactions.get(id);
				}
				if (account == null || !account[1].equals(token)) {
					handler.onTransactionError(401);
				} else if (amount == null || !StandIn.paid("appota")) {
					handler.onTransactionError(402);
				} else {
					handler.onTransactionSuccess(new TransactionResult(amount));
				}
			}
		});
	}

	private synchronized String newTransaction(int amount) {
		String id = "apt" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		transactions.put(id, amount);
		return id;
	}

	/** A payment page: paid, it returns its transaction id under "trans_success"; else it is cancelled. */
	private void payPage(int requestCode) {
		Intent data = null;
		if (StandIn.paid("appota")) {
			data = new Intent().putExtra("trans_success", newTransaction(TOPUP_AMOUNT));
		}
		deliver(requestCode, data);
	}

	private void deliver(final int requestCode, final Intent data) {
		final Activity target = activity;
		mainHandler.post(new Runnable() {
			public void run() {
				if (target.isFinishing()) {
					return;
				}
				StandIn.record("appota result " + requestCode + (data == null ? " cancelled" : " ok"));
				target.onActivityResult(requestCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data,
						null);
			}
		});
	}

	private void showOptions(Activity activity, String title, final List<SMSOption> options,
			final AdapterView.OnItemClickListener listener) {
		final ListView list = new ListView(activity);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return options.size();
			}

			public Object getItem(int position) {
				return options.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
				text.setText(options.get(position).getSendNumber() + ": " + options.get(position).getSyntax());
				return text;
			}
		});
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(title);
		dialog.setContentView(list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				StandIn.record("appota sms picked " + options.get(position).getSendNumber());
				listener.onItemClick(parent, view, position, id);
			}
		});
		dialog.show();
	}
}
