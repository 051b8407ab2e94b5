/** Stand-in for Kakao Game SDK 1.x KakaoLeaderboard: game info, leaderboards and results, hearts and game messages, answered when the run gives a Kakao account. */
package com.kakao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/** Without the run's Kakao account every call fails with code -400 (not logged in). */
public class KakaoLeaderboard {
	private static final KakaoLeaderboard instance = new KakaoLeaderboard();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private KakaoLeaderboard() {
	}

	public static KakaoLeaderboard getInstance() {
		return instance;
	}

	public void loadGameInfo(KakaoResponseHandler handler) {
		answer(handler, "game info");
	}

	public void loadGameMe(KakaoResponseHandler handler) {
		answer(handler, "game me");
	}

	public void loadGamefriends(KakaoResponseHandler handler) {
		answer(handler, "game friends");
	}

	public void loadLeaderboard(KakaoResponseHandler handler, String leaderboardKey) {
		answer(handler, "leaderboard " + leaderboardKey);
	}

	public void updateResult(KakaoResponseHandler handler, String leaderboardKey, int score, int exp, byte[] publicData,
			byte[] privateData) {
		answer(handler, "update result " + leaderboardKey + " " + score + " " + exp);
	}

	public void updateResults(KakaoResponseHandler handler, HashMap<String, Integer> scores, int exp, byte[] publicData,
			byte[] privateData) {
		answer(handler, "update results " + scores + " " + exp);
	}

	public void updateMe(KakaoResponseHandler handler, int heart, int currentHeart, byte[] publicData,
			byte[] privateData) {
		answer(handler, "update me " + heart + " " + currentHeart);
	}

	public void useHeart(KakaoResponseHandler handler, int heartCount) {
		answer(handler, "use heart " + heartCount);
	}

	public void sendGameMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean isUuid,
			String message, String gameMessage, int heart, byte[] data, List<Map<String, String>> metaInfo) {
		answer(handler, "game message to " + receiverId + ": " + message + " " + gameMessage + " heart " + heart);
	}

	public void loadMessages(KakaoResponseHandler handler) {
		answer(handler, "game messages");
	}

	public void acceptMessage(KakaoResponseHandler handler, String messageId) {
		answer(handler, "accept message " + messageId);
	}

	public void acceptAllMessages(KakaoResponseHandler handler) {
		answer(handler, "accept all messages");
	}

	public void blockMessage(KakaoResponseHandler handler, boolean block) {
		answer(handler, "block messages " + block);
	}

	public void sendInviteMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean isUuid,
			String message, List<Map<String, String>> metaInfo) {
		answer(handler, "invite message to " + receiverId + ": " + message);
	}

	public void deleteMe(KakaoResponseHandler handler) {
		answer(handler, "delete me");
	}

	private void answer(final KakaoResponseHandler handler, String what) {
		StandIn.record("kakao " + what);
		final boolean signedIn = StandIn.account("kakao") != null;
		mainHandler.post(new Runnable() {
			public void run() {
				if (signedIn) {
					handler.onComplete(200, 0, new JSONObject());
				} else {
					try {
						handler.onError(401, -400, new JSONObject().put("message", "not logged in"));
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		});
	}
}
