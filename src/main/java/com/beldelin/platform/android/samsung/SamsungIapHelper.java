package com.beldelin.platform.android.samsung;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sec.android.iap.IAPConnector;

/**
 * The game's helper for Samsung In-App Purchase: it checks the IAP package, binds its service and
 * fetches item lists. One instance serves the whole app.
 */
public class SamsungIapHelper {

	/** The package of Samsung In-App Purchase and the action of its service. */
	static final String IAP_PACKAGE_NAME = "com.sec.android.iap";
	static final String IAP_SERVICE_ACTION = "com.sec.android.iap.service.iapService";

	public static final int IAP_RESPONSE_RESULT_OK = 0;
	public static final int IAP_RESPONSE_RESULT_UNAVAILABLE = 2;

	private static SamsungIapHelper mInstance = null;

	private Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mMode;
	private IAPConnector mIapConnector = null;
	private ServiceConnection mServiceConn = null;
	private ProgressDialog mProgressDialog = null;
	private OnGetItemListListener mOnGetItemListListener = null;

	public interface OnGetItemListListener {
		void onSucceedGetItemList(int returnCode, Bundle resultList);
	}

	public interface OnIapBindListener {
		void onBindIapFinished(int result);
	}

	private SamsungIapHelper(Context context, int mode) {
		// Keeps the application context so that the single instance does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
		mMode = mode;
	}

	/** The app's helper; mode is the IAP mode its requests are made in (0 = commercial). */
	public static synchronized SamsungIapHelper getInstance(Context context, int mode) {
		if (mInstance == null) {
			mInstance = new SamsungIapHelper(context, mode);
		} else {
			// A later call replaces the context and mode of the one instance, so the latest
			// caller's mode applies to every request after it.
			mInstance.mContext = context.getApplicationContext();
			mInstance.mMode = mode;
		}
		return mInstance;
	}

	public void setOnGetItemListListener(OnGetItemListListener listener) {
		mOnGetItemListListener = listener;
	}

	public boolean isInstalledIapPackage(Context context) {
		try {
			// NameNotFoundException means the package is not installed, which is the false case.
			context.getPackageManager().getApplicationInfo(IAP_PACKAGE_NAME, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** True when the installed IAP package provides the IAP service. */
	public boolean isValidIapPackage(Context context) {
		Intent serviceIntent = new Intent(IAP_SERVICE_ACTION);
		serviceIntent.setPackage(IAP_PACKAGE_NAME);
		// A package that is installed but has no service for this action resolves to null here.
		return context.getPackageManager().resolveService(serviceIntent, 0) != null;
	}

	/** Offers to install Samsung In-App Purchase from Samsung Apps. */
	public void installIapPackage(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("In-app purchase")
				.setMessage("Samsung In-App Purchase is not installed. Install it from Samsung Apps?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("samsungapps://ProductDetail/" + IAP_PACKAGE_NAME));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public void showIapDialog(final Activity activity, String title, String message, final boolean finishActivity,
			final Runnable onClickRunnable) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The runnable runs only when OK is pressed, and before the activity is
						// finished.
						if (onClickRunnable != null) {
							onClickRunnable.run();
						}
						if (finishActivity) {
							activity.finish();
						}
					}
				}).show();
	}

	/**
	 * Binds the IAP service anew (dropping an earlier binding); the listener gets
	 * IAP_RESPONSE_RESULT_OK once it is bound.
	 */
	public void bindIapService(final OnIapBindListener listener) {
		if (mServiceConn != null) {
			// Unbinding a connection the system no longer knows throws IllegalArgumentException.
			// It is ignored so that the new bind can go ahead.
			try {
				mContext.unbindService(mServiceConn);
			} catch (IllegalArgumentException e) {
			}
			mIapConnector = null;
		}
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mIapConnector = IAPConnector.Stub.asInterface(service);
				// asInterface returns null for a null binder, so a connection without a binder
				// reports UNAVAILABLE.
				listener.onBindIapFinished(mIapConnector != null ? IAP_RESPONSE_RESULT_OK : IAP_RESPONSE_RESULT_UNAVAILABLE);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// No listener is told of a disconnect. A fetch after this finds no connector and
				// ends with -1.
				mIapConnector = null;
			}
		};
		Intent serviceIntent = new Intent(IAP_SERVICE_ACTION);
		serviceIntent.setPackage(IAP_PACKAGE_NAME);
		// When bindService returns false no connection callback will come. The listener is
		// therefore told UNAVAILABLE here.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onBindIapFinished(IAP_RESPONSE_RESULT_UNAVAILABLE);
		}
	}

	/**
	 * Fetches the group's items from start to end off the UI thread behind a progress dialog; the
	 * item-list listener gets 0 and the service's Bundle, or -1 and an empty Bundle on any failure.
	 */
	public void safeGetItemList(Activity activity, final String itemGroupId, final int startNum, final int endNum,
			final String itemType) {
		mProgressDialog = ProgressDialog.show(activity, "In-app purchase", "Waiting...", true);
		// Read once, before the thread starts. When nothing is bound it is null, and the call
		// below throws into the catch, ending as -1.
		final IAPConnector connector = mIapConnector;
		new Thread(new Runnable() {
			public void run() {
				Bundle list = null;
				try {
					list = connector.getItemList(mMode, mContext.getPackageName(), itemGroupId, startNum, endNum,
							itemType);
				} catch (Exception e) {
					list = null;
				}
				// A Bundle without STATUS_CODE falls to the -1 default and counts as a failure.
				final boolean ok = list != null && list.getInt("STATUS_CODE", -1) == IAP_RESPONSE_RESULT_OK;
				final Bundle result = ok ? list : new Bundle();
				// The listener runs on the main thread. This method never closes the progress
				// dialog; dismissProgressDialog does.
				mHandler.post(new Runnable() {
					public void run() {
						if (mOnGetItemListListener != null) {
							mOnGetItemListListener.onSucceedGetItemList(ok ? 0 : -1, result);
						}
					}
				});
			}
		}).start();
	}

	public void dismissProgressDialog() {
		// Any exception from dismiss is ignored. The reference is cleared either way, so a second
		// call does nothing.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		mProgressDialog = null;
	}
}
