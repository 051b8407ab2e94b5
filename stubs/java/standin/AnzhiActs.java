/* Stand-in for Anzhi's account server (https://user.anzhi.com), answered by the stand-in platform server. */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's answer for Anzhi's account server (https://user.anzhi.com/): the bind of a
 * game's own account that AnzhiSdkV3's official login posts to /web/api/sdk/1/user-create-bind.
 * The body is the 3DES text of {'head':{'appkey':..},'body':{'msg':{'gameUser':'{"id":..,
 * "loginname":..}'}}} under the app secret (Des3Util's format: Base64 of an 8-byte IV and the
 * DESede/CBC/PKCS5Padding text, the key being the secret's UTF-8 bytes cut or zero-padded to 24).
 * Anzhi knows the secret of each app key registered in its console (here: app(key, secret)); the
 * reply is {"sc":200,"msg":<3DES of {"sid":..}>} for the bound account, else {"sc":4xx,"st":..}.
 */
public final class AnzhiActs {
	private static final Map<String, String> apps = new ConcurrentHashMap<String, String>();

	private AnzhiActs() {
	}

	public static void register() {
		PlatformServer.act("/web/api/sdk/1/user-create-bind", AnzhiActs::bind);
	}

	/** Registers a game's app key and secret, as its developer does in Anzhi's console. */
	public static void app(String appKey, String appSecret) {
		apps.put(appKey, appSecret);
	}

	private static String bind(Map<String, String> p) throws JSONException {
		String body = p.get("@body");
		for (Map.Entry<String, String> app : apps.entrySet()) {
			JSONObject request;
			try {
				request = new JSONObject(decrypt(body, app.getValue()));
			} catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
				continue;
			}
			if (!app.getKey().equals(request.getJSONObject("head").optString("appkey"))) {
				continue;
			}
			JSONObject gameUser = new JSONObject(
					request.getJSONObject("body").getJSONObject("msg").optString("gameUser", "{}"));
			String id = gameUser.optString("id"), loginName = gameUser.optString("loginname");
			if (id.isEmpty() || loginName.isEmpty()) {
				return new JSONObject().put("sc", 400).put("st", "gameUser incomplete").toString();
			}
			String sid = "anzhi" + Integer.toHexString((app.getKey() + ":" + id).hashCode());
			String msg = new JSONObject().put("sid", sid).put("loginname", loginName).toString();
			try {
				return new JSONObject().put("sc", 200).put("msg", encrypt(msg, app.getValue())).toString();
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		return new JSONObject().put("sc", 401).put("st", "unknown app or bad message").toString();
	}

	private static Cipher cipher(int mode, String secret, byte[] iv) throws GeneralSecurityException {
		byte[] key = Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), DESedeKeySpec.DES_EDE_KEY_LEN);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
				new IvParameterSpec(iv));
		return cipher;
	}

	private static String encrypt(String text, String secret) throws GeneralSecurityException {
		byte[] iv = new byte[8];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, secret, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return Base64.getEncoder().encodeToString(out);
	}

	private static String decrypt(String text, String secret) throws GeneralSecurityException {
		byte[] in = Base64.getMimeDecoder().decode(text.trim());
		if (in.length <= 8) {
			throw new GeneralSecurityException("too short");
		}
		return new String(cipher(Cipher.DECRYPT_MODE, secret, Arrays.copyOf(in, 8)).doFinal(in, 8, in.length - 8),
				StandardCharsets.UTF_8);
	}
}
