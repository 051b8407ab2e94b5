package com.beldelin.platform.android.googleplayv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.List;

/**
 * Reads the extras "sku", "orderId" and "isLandscape". After billing setup it queries the
 * inventory. An owned purchase of SKU is consumed first; otherwise the purchase flow is launched.
 * A successful consumption is then reported to the Beldelin platform.
 */
public class GooglePlayV3Activity extends Activity {

	private ProgressDialog waiting = null;
	private Activity context;
	private String SKU;
	private String orderId;

	static final String TAG = "com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity";
	static final int RC_REQUEST = 10001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A negative value means the manifest set no orientation, so the "isLandscape" extra
		// decides it.
		if (getRequestedOrientation() < 0)
			super.setRequestedOrientation(getIntent().getBooleanExtra("isLandscape", false) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		List<ResolveInfo> r = getPackageManager().queryIntentActivities(getIntent(), PackageManager.GET_INTENT_FILTERS);
		// If the activity is declared with the dialog theme, it shows only a spinner on a
		// transparent window. Otherwise it shows a plain white full-screen layout.
		if (r.size() > 0 && r.get(0).activityInfo.theme == android.R.style.Theme_Dialog) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setContentView(new ProgressBar(this));
		} else {
			setTitle("Google play Purchase");
			RelativeLayout layout = new RelativeLayout(this);
			layout.setBackgroundColor(Color.WHITE);
			setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}

		context = this;		
		Intent i = getIntent();
		this.SKU = i.getStringExtra("sku");
		// orderId becomes the developer payload of the purchase flow and comes back inside
		// goodsId.
		this.orderId = i.getStringExtra("orderId");	
		String base64EncodedPublicKey = "";

		BeldelinUtil.logd(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.enableDebugLogging(Beldelin.DEBUG_MODE);

		BeldelinUtil.logd(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				BeldelinUtil.logd(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				} else {
					BeldelinUtil.logd(TAG, "Setup successful. Querying inventory.");				
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	private IabHelper mHelper;

	boolean verifyDeveloperPayload(Purchase p) {
		// developer payload sent with the purchase
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the
		 * purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a
		 * purchase and verifying it here might seem like a good approach,
		 * but this will fail in the case where the user purchases an item
		 * on one device and then uses your app on a different device,
		 * because on the other device you will not have access to the
		 * random string you originally generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app wasn't
		 * the one who initiated the purchase flow (so that items purchased by the user
		 * on one device work on other devices owned by the user).
		 * 
		 * Using your own server to store and verify developer payloads across app
		 * installations is recommended.
		 */

		BeldelinUtil.logd(TAG, "verifyDeveloperPayload:" + payload);

		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {   
		BeldelinUtil.logd(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Results that the helper does not claim go to the default handling. mHelper is non-null
		// only between onCreate and onDestroy.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			BeldelinUtil.logd(TAG, "onActivityResult handled by IABUtil.");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();		

		// Dismisses any open progress dialog so it does not outlive the window.
		setWaitScreen(false);
		BeldelinUtil.logd(TAG, "Destroying helper.");
		try {
			if (mHelper != null && mHelper.subscriptionsSupported())
				mHelper.dispose();
			mHelper = null;			
		} catch (final Exception e) {
		}
	}

	/**
	 * Passing false does nothing when no dialog is tracked, and errors from dismiss are swallowed.
	 */
	void setWaitScreen(final boolean set) {
		if (set) {
			waiting = ProgressDialog.show(context, "", "please wait...");
		} else {
			try {
				if(waiting != null){
					waiting.dismiss();
					waiting = null;
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The alert's OK button finishes the activity if it is still running, then calls
	 * Beldelin.purchaseClose with the same message. The success path calls this too, with "Pay
	 * Success".
	 */
	void complain(final String message) {
		BeldelinUtil.logd(TAG, "complain:" + message);
		alert(message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				try {
					if (!(context == null || context.isFinishing())) {
						context.finish();
					}
					
				} catch (Exception e) {
					
				}
				Beldelin.purchaseClose(message);
			}
		});
	}

	void alert(final String message, final DialogInterface.OnClickListener listener) {
		// May be called from billing callbacks on any thread; the dialog is built on the UI
		// thread.
		context.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(context);
				bld.setMessage(message);
				bld.setNeutralButton("OK", listener);
				// The alert cannot be cancelled, so OK is the only way out and the listener always
				// runs.
				bld.setCancelable(false);
				bld.create().show();
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			BeldelinUtil.logd(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			BeldelinUtil.logd(TAG, "Query inventory was successful.");

			// Returns null when SKU is not currently owned.
			Purchase gasPurchase = inventory.getPurchase(SKU);			
			// An owned, unconsumed purchase of this SKU is consumed first
			if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
				// Consumption replaces the purchase flow here; the consumed item goes on to be
				// reported just like a fresh purchase.
				mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener);
				return;
			}

			// The wait screen covers only the purchase flow; every failure branch below hides it
			// again.
			setWaitScreen(true);
			mHelper.launchPurchaseFlow(context, SKU, RC_REQUEST, mPurchaseFinishedListener, orderId);
			
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			BeldelinUtil.logd(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				setWaitScreen(false);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			BeldelinUtil.logd(TAG, "Purchase successful.");

			// A purchase for a different SKU is neither consumed nor reported.
			if (purchase.getSku().equals(SKU)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(final Purchase purchase, IabResult result) {
			BeldelinUtil.logd(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				// successfully consumed, so report the purchase to the Beldelin platform

				BeldelinUtil.logd(TAG, "Consumption successful. Provisioning.");
				final String signedData = purchase.getOriginalJson(); 
				final String signature = purchase.getSignature();
				// Example: sku "gem_100" with payload "A42" gives "gem_100___A42", using three
				// underscores as the separator.
				final String goodsId = purchase.getSku() + "___" + purchase.getDeveloperPayload();
				final String partner_orderId = Beldelin.PAY_PARTENERS_ORDER_ID + "";
				
				Beldelin.googlePlayPurchasePlatForm(signedData, signature, goodsId, partner_orderId, new Beldelin.PurchaseListener() {
					@Override
					public void onComplete(int responseCode, String message) {
						
				    	// Response code 0 means the platform accepted the purchase. Otherwise the
				    	// data is saved through doSaveUnFinishedGooglePlayPurchase, because the
				    	// consumed item no longer shows up in the inventory.
				    	if (responseCode == 0) {
				    		BeldelinUtil.logd(TAG, "Beldelin Google Play Pay Success.");
				    	} else {
				    		Beldelin.doSaveUnFinishedGooglePlayPurchase(signedData, signature, goodsId, partner_orderId);
				    		BeldelinUtil.logd(TAG, "Beldelin Google Play Pay error:" + message);
				    	}
						
						// purchaseClose runs whatever the response code is. The "Pay Success"
						// alert then calls it a second time when OK is pressed.
						Beldelin.purchaseClose("Google Play onPurchaseStateChange onComplete");
						
						setWaitScreen(false);
						complain("Pay Success");
					}
				});
			}
			else {
				complain("Error while consuming: " + result);
				setWaitScreen(false);
			}
			BeldelinUtil.logd(TAG, "End consumption flow.");
		}
	};
}
