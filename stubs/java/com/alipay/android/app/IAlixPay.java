/** Stand-in for Alipay's secure payment service (AIDL interface IAlixPay): answers a payment "cancelled" unless the run sets "alipay" paid, and then with a reply signed by the test key it was given. */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import standin.StandIn;

public interface IAlixPay extends IInterface {

	/** Pays the signed order; the answer is resultStatus={..};memo={..};result={..}. */
	String Pay(String orderInfo) throws RemoteException;

	/** The binder that the payment service's bind intent connects to (a run registers it for that intent). */
	class Stub extends Binder implements IAlixPay {
		private final String signKey;

		/** @param signKey the PKCS#8 RSA private key (base64) that signs the paid replies, Alipay's key in the run */
		public Stub(String signKey) {
			this.signKey = signKey;
		}

		/**
		 * A binder that is not an IAlixPay gives null in this stub, unlike a generated AIDL Stub,
		 * which wraps it in a proxy.
		 */
		public static IAlixPay asInterface(IBinder obj) {
			return obj instanceof IAlixPay ? (IAlixPay) obj : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public String Pay(String orderInfo) {
			int signAt = orderInfo.indexOf("&sign=");
			String order = signAt < 0 ? orderInfo : orderInfo.substring(0, signAt);
			if (!StandIn.paid("alipay")) {
				StandIn.record("alipay pay cancelled " + orderInfo);
				return "resultStatus={6001};memo={用户中途取消支付操作。};result={}";
			}
			StandIn.record("alipay pay paid " + orderInfo);
			String result = order + "&success=\"true\"";
			String sign;
			try {
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(KeyFactory.getInstance("RSA")
						.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(signKey, Base64.DEFAULT))));
				signer.update(result.getBytes(StandardCharsets.UTF_8));
				sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
			} catch (Exception e) {
				sign = "";
			}
			return "resultStatus={9000};memo={};result={" + result + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
		}
	}
}
