package com.beldelin.platform.android.alipay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA1withRSA signatures of Alipay's order and reply strings, with base64 keys and signs.
 */
public class Rsa {

	/**
	 * The same algorithm both signs orders and checks Alipay's replies.
	 */
	private static final String SIGN_ALGORITHMS = "SHA1withRSA";

	/** Signs the content with the PKCS#8 private key; null when the key is not a usable RSA key. */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the base64 sign on one line for the order string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	/** True when the sign is the content's signature by the X.509 public key's owner. */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			// A public key that is not base64 X.509 makes every check return false.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			// A malformed sign fails here the same way a mismatch does: the result is false.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}
}
