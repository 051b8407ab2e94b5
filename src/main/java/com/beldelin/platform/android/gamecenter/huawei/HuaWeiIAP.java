package com.beldelin.platform.android.gamecenter.huawei;

import android.app.Activity;
import android.util.Base64;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.huawei.pay.HuaweiPay;
import com.huawei.pay.HuaweiPayCallback;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Huawei payment: the order is signed with the game's RSA private key (SHA256withRSA over the
 * order's fields as key=value pairs, sorted by key and joined with "&", empty values left out)
 * and handed to Huawei's payment service with its sign.
 */
public class HuaWeiIAP {
	private static final String TAG = HuaWeiIAP.class.getName();

	public static void purch(final Activity activity, String userID, String userName, String applicationID,
			String RSA_PRIVATE, String amount, String productName, String productDesc, boolean debug,
			String orderID, String notifyUrl) {
		// TreeMap keeps the keys in ascending char order, which is the order the sign covers:
		// amount, applicationID, productDesc, productName, requestId, url, userID, userName.
		Map<String, String> order = new TreeMap<String, String>();
		order.put("userID", userID);
		order.put("userName", userName);
		order.put("applicationID", applicationID);
		order.put("amount", amount);
		order.put("productName", productName);
		order.put("productDesc", productDesc);
		order.put("requestId", orderID);
		order.put("url", notifyUrl);
		// Only these eight fields are signed. sign and showLog are added afterwards and are not
		// covered by the sign.
		String sign = sign(signContent(order), RSA_PRIVATE);
		// A null sign means the key could not sign, and the purchase closes without ever reaching
		// Huawei.
		if (sign == null) {
			BeldelinToastUtil.showMessage(activity, "订单签名失败");
			Beldelin.purchaseClose("huawei onPaymentFailure");
			return;
		}

		// A copy, so adding sign and showLog leaves the signed map unchanged; HashMap order no
		// longer matters once the sign is made.
		Map<String, String> payInfo = new HashMap<String, String>(order);
		payInfo.put("sign", sign);
		payInfo.put("showLog", String.valueOf(debug));
		HuaweiPay.pay(activity, payInfo, new HuaweiPayCallback() {
			@Override
			public void onResult(int retCode, String message) {
				// 0 is the only success; every result ends the purchase.
				if (retCode == 0) {
					BeldelinToastUtil.showMessage(activity, "支付成功");
				} else {
					BeldelinToastUtil.showMessage(activity, "[" + message + "]支付失败");
				}
				// Runs for every result, after the toast.
				Beldelin.purchaseClose("huawei onPaymentCompleted");
			}
		});
	}

	/** key=value pairs of the non-empty fields in key order, joined with "&". */
	private static String signContent(Map<String, String> sortedOrder) {
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> field : sortedOrder.entrySet()) {
			// A null or empty value is left out of the signed text, though payInfo still carries
			// its key.
			if (field.getValue() != null && field.getValue().length() > 0) {
				content.append(content.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
			}
		}
		return content.toString();
	}

	/** Base64 SHA256withRSA signature with the PKCS#8 key (Base64), or null when the key does not sign. */
	private static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(key);
			// Signing the UTF-8 bytes makes non-ASCII product names give the same sign on every
			// device.
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "sign: " + e);
			return null;
		}
	}
}
