/** Stand-in for Google Play's In-app Billing service (AIDL interface IInAppBillingService, API 3): owns nothing and cancels every purchase unless the run sets "googleplay" paid. */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/**
	 * The binder that Google Play's bind intent connects to (a run registers it for that intent).
	 * A paid purchase is owned until it is consumed; its buy screen answers with the signed purchase.
	 */
	class Stub extends Binder implements IInAppBillingService {
		private static KeyPair testKey;
		private final Context context;
		/** purchase token -> {purchase data, signature} */
		private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
		private int nextOrder = 1;

		public Stub(Context context) {
			this.context = context;
		}

		public static IInAppBillingService asInterface(IBinder obj) {
			return obj instanceof IInAppBillingService ? (IInAppBillingService) obj : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			StandIn.record("googleplay isBillingSupported " + type);
			return 0;
		}

		@Override
		public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) throws RemoteException {
			Bundle reply = new Bundle();
			if (!StandIn.paid("googleplay")) {
				StandIn.record("googleplay buy " + sku + " cancelled");
				reply.putInt("RESPONSE_CODE", 1);
				return reply;
			}
			String token = "token-" + packageName + "-" + sku + "-" + nextOrder;
			try {
				String data = new JSONObject().put("orderId", "GPA.standin-" + nextOrder++)
						.put("packageName", packageName).put("productId", sku)
						.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
				String signature = sign(data);
				owned.put(token, new String[] { data, signature });
				StandIn.issue("googleplay", data, signature);
				StandIn.record("googleplay buy " + sku + " paid " + token);
				Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
						.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
						.putExtra("INAPP_DATA_SIGNATURE", signature);
				reply.putInt("RESPONSE_CODE", 0);
				reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, nextOrder, screen,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
				return reply;
			} catch (JSONException | GeneralSecurityException e) {
				throw new RemoteException(String.valueOf(e));
			}
		}

		@Override
		public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
				String continuationToken) {
			ArrayList<String> skus = new ArrayList<String>();
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			for (String[] purchase : owned.values()) {
				skus.add(purchase[0].replaceAll(".*\"productId\":\"([^\"]*)\".*", "$1"));
				data.add(purchase[0]);
				signatures.add(purchase[1]);
			}
			StandIn.record("googleplay getPurchases " + skus);
			Bundle reply = new Bundle();
			reply.putInt("RESPONSE_CODE", 0);
			reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return reply;
		}

		@Override
		public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			boolean wasOwned = owned.remove(purchaseToken) != null;
			StandIn.record("googleplay consume " + purchaseToken + (wasOwned ? " ok" : " not owned"));
			return wasOwned ? 0 : 8;
		}

		private static synchronized String sign(String data) throws GeneralSecurityException {
			if (testKey == null) {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				testKey = generator.generateKeyPair();
			}
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(testKey.getPrivate());
			signer.update(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		}
	}
}
