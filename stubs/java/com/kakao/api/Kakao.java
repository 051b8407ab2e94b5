/** Stand-in for Kakao Game SDK 1.x Kakao: sign-in with its tokens, the user, friends, messages, story and payment info, answered from the run's account. */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/**
 * The sign-in page answers the Activity given to login through its onActivityResult (request code
 * 1010, on the UI thread), and the app hands that to onActivityResult here. A call made without
 * tokens fails with code -400; tokens that are not the run's account's fail with -401.
 */
public class Kakao {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final int LOGIN_REQUEST_CODE = 1010;

	private final String clientId;
	private KakaoTokenListener tokenListener;
	private String accessToken;
	private String refreshToken;

	public enum LogLevel {
	}

	public interface KakaoTokenListener {
		void onSetTokens(String accessToken, String refreshToken);
	}

	public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
		if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
			throw new IllegalArgumentException("the client id and secret are required");
		}
		StandIn.record("kakao client " + clientId + " " + redirectUri);
		this.clientId = clientId;
	}

	public void setLogLevel(LogLevel logLevel) {
	}

	public void setTokenListener(KakaoTokenListener tokenListener) {
		this.tokenListener = tokenListener;
	}

	public void setTokens(String accessToken, String refreshToken) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}

	public boolean hasTokens() {
		return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken);
	}

	/** Opens the sign-in page: it signs in the run's account, or is cancelled when there is none. */
	public void login(final Activity activity, KakaoResponseHandler handler) {
		StandIn.record("kakao login page " + clientId);
		final boolean signedIn = StandIn.account("kakao") != null;
		mainHandler.post(new Runnable() {
			public void run() {
				if (!activity.isFinishing()) {
					activity.onActivityResult(LOGIN_REQUEST_CODE, signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
							null, null);
				}
			}
		});
	}

	/** Takes the sign-in page's result: a success keeps the account's tokens and tells the token listener. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
			KakaoResponseHandler handler) {
		if (requestCode != LOGIN_REQUEST_CODE) {
			return;
		}
		String[] account = StandIn.account("kakao");
		if (resultCode != Activity.RESULT_OK || account == null) {
			StandIn.record("kakao login cancelled");
			handler.onError(401, -400, message("login cancelled"));
			return;
		}
		StandIn.record("kakao login " + account[0]);
		changeTokens(account[1], "refresh-" + account[0]);
		handler.onComplete(200, 0, new JSONObject());
	}

	public void localUser(KakaoResponseHandler handler) {
		String[] account = StandIn.account("kakao");
		JSONObject user = new JSONObject();
		try {
			user.put("user_id", account == null ? "" : account[0]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(handler, "local user", user);
	}

	/** Signing out drops the tokens, which the token listener hears as empty ones. */
	public void logout(KakaoResponseHandler handler) {
		if (answer(handler, "logout", new JSONObject())) {
			changeTokens(null, null);
		}
	}

	public void unregister(KakaoResponseHandler handler) {
		if (answer(handler, "unregister", new JSONObject())) {
			changeTokens(null, null);
		}
	}

	public void friends(KakaoResponseHandler handler) {
		answer(handler, "friends", new JSONObject());
	}

	public void sendMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean isUuid,
			String message, List<Map<String, String>> executeUrlKvs) {
		answer(handler, "message to " + receiverId + ": " + message, new JSONObject());
	}

	public void sendLinkMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean isUuid,
			String templateId, HashMap<String, Object> metaInfo) {
		answer(handler, "link message to " + receiverId + " template " + templateId, new JSONObject());
	}

	public void sendPushMessage(String receiverId, String message, String customField, KakaoResponseHandler handler) {
		answer(handler, "push message to " + receiverId + ": " + message, new JSONObject());
	}

	/** Opens the app's own story page (the class it gives) when signed in. */
	public void startPostStoryActivity(KakaoResponseHandler handler, Activity activity, Class<?> postStoryActivity,
			Bitmap bitmap) {
		if (!hasTokens()) {
			answer(handler, "post story page", new JSONObject());
			return;
		}
		StandIn.record("kakao post story page " + postStoryActivity.getSimpleName());
		activity.startActivity(new Intent(activity, postStoryActivity));
	}

	public void postStory(KakaoResponseHandler handler, String content, String media, boolean isPublic,
			ArrayList<Map<String, String>> executeUrlKvs) {
		answer(handler, "story " + content, new JSONObject());
	}

	public void sendPaymentInfo(KakaoResponseHandler handler, String productId, float price, String currencyCode) {
		answer(handler, "payment info " + productId + " " + price + " " + currencyCode, new JSONObject());
	}

	private void changeTokens(String accessToken, String refreshToken) {
		setTokens(accessToken, refreshToken);
		if (tokenListener != null) {
			tokenListener.onSetTokens(accessToken, refreshToken);
		}
	}

	/** Records the call and answers it on the UI thread; true when it is accepted. */
	private boolean answer(final KakaoResponseHandler handler, String what, final JSONObject result) {
		StandIn.record("kakao " + what);
		String[] account = StandIn.account("kakao");
		final int code = !hasTokens() ? -400 : (account == null || !account[1].equals(accessToken)) ? -401 : 0;
		mainHandler.post(new Runnable() {
			public void run() {
				if (code == 0) {
					handler.onComplete(200, 0, result);
				} else {
					handler.onError(401, code, message(code == -400 ? "not logged in" : "invalid token"));
				}
			}
		});
		return code == 0;
	}

	private static JSONObject message(String message) {
		try {
			return new JSONObject().put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
