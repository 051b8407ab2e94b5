package com.beldelin.platform.android.gamecenter.anzhi;

import android.util.Base64;

import com.beldelin.platform.android.BeldelinUtil;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) for the messages exchanged with Anzhi's account server. The key
 * is the app secret's UTF-8 bytes, cut or zero-padded to 24 bytes; the text is Base64 of a random
 * 8-byte IV followed by the cipher text.
 */
public class Des3Util {
	private static final String TAG = Des3Util.class.getName();
	private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
	/**
	 * DESede's block is 8 bytes, so the IV is 8 bytes as well.
	 */
	private static final int IV_LENGTH = 8;

	/** Returns the encrypted text, or null when it cannot be encrypted. */
	public static String encrypt(String plainText, String secretKey) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV for each message makes the same text encrypt differently every
			// time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(secretKey), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
			// The layout is the IV first, then the cipher text. For example, a 5-byte text pads to
			// one 8-byte block, giving 16 bytes and 24 Base64 characters.
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "encrypt: " + e);
			return null;
		}
	}

	/** Returns the decrypted text, or null when it is not a text encrypted with this key. */
	public static String decrypt(String encryptText, String secretKey) {
		try {
			byte[] in = Base64.decode(encryptText, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// A text that decodes to fewer than 8 bytes fails here, and the method returns null.
			cipher.init(Cipher.DECRYPT_MODE, key(secretKey), new IvParameterSpec(in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "decrypt: " + e);
			return null;
		}
	}

	private static SecretKey key(String secretKey) throws Exception {
		// DES_EDE_KEY_LEN is 24. Longer secrets are cut and shorter ones padded with zero bytes; a
		// 10-byte secret gets 14 zero bytes.
		byte[] keyBytes = Arrays.copyOf(secretKey.getBytes("UTF-8"), DESedeKeySpec.DES_EDE_KEY_LEN);
		return SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes));
	}
}
