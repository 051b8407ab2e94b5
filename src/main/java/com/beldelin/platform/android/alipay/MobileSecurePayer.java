package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;

/**
 * Hands a signed order to Alipay's secure payment service and sends its reply string to the
 * caller's handler.
 */
public class MobileSecurePayer {

	/**
	 * Binds the payment service and pays the order off the UI thread; the reply reaches the
	 * handler as a message with what = myWhat and obj = the reply. False when the service cannot
	 * be bound.
	 */
	public boolean pay(final String strOrderInfo, final Handler callback, final int myWhat, final Activity activity) {
		// bindService and unbindService must be called on the same context, and the application
		// context is used for both.
		final Context context = activity.getApplicationContext();
		// The interface name plus the Alipay package make the service intent explicit; Android 5
		// and later reject implicit service intents.
		Intent intent = new Intent(IAlixPay.class.getName());
		intent.setPackage(MobileSecurePayHelper.ALIPAY_PACKAGE);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				final IAlixPay alixPay = IAlixPay.Stub.asInterface(service);
				final ServiceConnection self = this;
				// Pay returns only with the reply, so it runs on its own thread rather than the
				// main thread that delivers onServiceConnected.
				new Thread(new Runnable() {
					public void run() {
						String result;
						try {
							if (alixPay == null) {
								throw new RemoteException("Alipay's payment service is not available");
							}
							result = alixPay.Pay(strOrderInfo);
						} catch (RemoteException e) {
							// A remote failure's message becomes the reply; String.valueOf turns a
							// null message into "null".
							result = String.valueOf(e.getMessage());
						}
						activity.runOnUiThread(new Runnable() {
							public void run() {
								context.unbindService(self);
							}
						});
						callback.sendMessage(callback.obtainMessage(myWhat, result));
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// On false, onServiceConnected is never called and the handler receives no message.
		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
