package com.beldelin.platform.android.googleplayv3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.beldelin.platform.android.BeldelinUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * The game's helper for Google Play's in-app billing service (API version 3): it binds the
 * service, lists the purchases the account owns, runs the buy screen and consumes purchases.
 * Every listener is called on the UI thread.
 */
public class IabHelper {

	private static final String TAG = "com.beldelin.platform.android.googleplayv3.IabHelper";

	// Response codes of the billing service
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * Billing service codes run from 0 to 8, and getResponseDesc's billingMessages follows that
	 * order.
	 */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// Errors of this helper
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * These codes continue down from -1001 one at a time. getResponseDesc indexes helperMessages
	 * by -1001 - code, so a new code must take the next lower number and append its text there.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	/**
	 * Version 3 is sent with every service call: isBillingSupported, getPurchases, getBuyIntent
	 * and consumePurchase.
	 */
	private static final int API_VERSION = 3;
	/**
	 * Only inapp items are bought, listed and consumed; subs is used only to probe for
	 * subscription support.
	 */
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String ITEM_TYPE_SUBS = "subs";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Results from background threads are posted through this main-looper handler.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private boolean mSubscriptionsSupported = false;
	/**
	 * Null until the service connects, and null again after a disconnect or dispose. Methods that
	 * use it assume setup has succeeded.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * mRequestCode and mPurchaseListener describe the single purchase in progress, and a second
	 * launch replaces them.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * @param base64PublicKey the app's licence key from the Play console; when it is empty the
	 *        purchases' signatures are left to the platform server to check.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context binds and unbinds the service, so the helper holds no activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			BeldelinUtil.logd(TAG, msg);
		}
	}

	/** Binds Google Play's billing service and checks that it supports in-app items. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				// Only the reference is dropped; setup is not started again here.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// asInterface returns null only for a null binder, and that case is reported as
				// billing unavailable.
				mService = IInAppBillingService.Stub.asInterface(service);
				if (mService == null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				String packageName = mContext.getPackageName();
				try {
					// In-app support is required, and any non-OK code here ends setup with that
					// code.
					int response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
					// Subscription support is optional and only recorded; setup succeeds without
					// it.
					mSubscriptionsSupported = mService.isBillingSupported(API_VERSION, packageName,
							ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
					return;
				}
				logDebug("In-app billing version 3 supported for " + packageName);
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		};
		// Setting the package makes the intent explicit, which Android 5 and later require for
		// services.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			// Cleared so that dispose does not unbind a connection that was never bound.
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * False until the subscription check in setup has passed.
	 */
	public boolean subscriptionsSupported() {
		return mSubscriptionsSupported;
	}

	/** Unbinds the billing service; the helper is not used after this. */
	public void dispose() {
		logDebug("Disposing.");
		// Only a bound connection is unbound, and the field is cleared, so dispose can be called
		// more than once.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
			mServiceConn = null;
		}
		mService = null;
		// With the listener cleared, a later handleActivityResult returns false.
		mPurchaseListener = null;
	}

	/** Lists the in-app items the account owns, off the UI thread. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// getPurchases is a blocking remote call, so it runs on its own thread.
		new Thread(new Runnable() {
			public void run() {
				// The inventory is handed over even on error, holding whatever was added before
				// the failure.
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					result = queryPurchases(inventory);
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		// A null continuation token asks for the first page of owned items.
		Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
		// A missing RESPONSE_CODE counts as OK; the same default applies to every bundle and
		// intent read here.
		int response = owned.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error refreshing inventory (querying owned items).");
		}
		ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		if (purchaseDataList == null || signatureList == null) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
		}
		// The two lists pair by index. A purchase whose signature fails is left out of the
		// inventory and only logged.
		for (int i = 0; i < purchaseDataList.size(); i++) {
			if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
				inventory.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
			} else {
				logDebug("Purchase signature verification FAILED: " + purchaseDataList.get(i));
			}
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * Opens Google Play's buy screen for the SKU; its answer comes back through the activity's
	 * onActivityResult, which hands it to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			// extraData is the developer payload, and Google Play returns it inside the purchase's
			// JSON.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item, Error response: "
						+ getResponseDesc(response)), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored before the launch, because the answer arrives later through
			// handleActivityResult.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/** Reads the buy screen's answer; returns false when the result is not the purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A different request code, or no purchase pending, is left for the caller's own handling.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared first, so each purchase's listener is called only once even if the result is
		// delivered again.
		mPurchaseListener = null;
		// A cancel is reported as -1005, whatever data holds.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null || dataSignature == null) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
						"IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			// With a licence key set, an unverified purchase is reported as -1003 and never
			// reaches the listener.
			if (!verifyPurchase(purchaseData, dataSignature)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
						"Signature verification failed for sku"), null);
				return true;
			}
			Purchase purchase;
			try {
				purchase = new Purchase(purchaseData, dataSignature);
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else {
			// A billing error code is passed on as it is. An OK code with a result other than
			// RESULT_OK becomes -1006.
			listener.onIabPurchaseFinished(new IabResult(responseCode == BILLING_RESPONSE_RESULT_OK
					? IABHELPER_UNKNOWN_PURCHASE_RESPONSE : responseCode, "Problem purchasing item."), null);
		}
		return true;
	}

	/** Consumes the purchase off the UI thread, so that the item can be bought again. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// The purchase token identifies what to consume, and a consumed item can be
					// bought again.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = response == BILLING_RESPONSE_RESULT_OK
							? new IabResult(response, "Successful consume of sku " + purchase.getSku())
							: new IabResult(response, "Error consuming sku " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: "
							+ purchase.getOriginalJson());
				}
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/** Checks the purchase data's SHA1withRSA signature against the licence key, when there is one. */
	private boolean verifyPurchase(String signedData, String signature) {
		// An empty key skips the check and accepts every purchase, leaving the check to the
		// platform server.
		if (TextUtils.isEmpty(mSignatureBase64)) {
			return true;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			// SHA1withRSA over the purchase JSON's UTF-8 bytes, the way Google Play signs it.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes(StandardCharsets.UTF_8));
			// A malformed key or signature throws, and that counts as a failed check.
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			logDebug("Signature verification error: " + e);
			return false;
		}
	}

	/** The text of a billing service response code or of one of this helper's error codes. */
	public static String getResponseDesc(int code) {
		String[] billingMessages = { "OK", "User Canceled", "Unknown", "Billing Unavailable", "Item unavailable",
				"Developer Error", "Error", "Item Already Owned", "Item not owned" };
		String[] helperMessages = { "Remote exception during initialization", "Bad response received",
				"Purchase signature verification failed", "Send intent failed", "User cancelled",
				"Unknown purchase response" };
		// For example, 7 gives "7:Item Already Owned".
		if (code >= 0 && code < billingMessages.length) {
			return code + ":" + billingMessages[code];
		}
		// For example, -1003 gives index 2, which yields "-1003:Purchase signature verification
		// failed".
		int helperIndex = IABHELPER_REMOTE_EXCEPTION - code;
		if (helperIndex >= 0 && helperIndex < helperMessages.length) {
			return code + ":" + helperMessages[helperIndex];
		}
		// Codes outside both tables, such as 9 or -1007, give code plus ":Unknown".
		return code + ":Unknown";
	}
}
