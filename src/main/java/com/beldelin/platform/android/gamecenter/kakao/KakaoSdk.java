/*
 * Wraps one Kakao client and its leaderboard behind a lazily created singleton, so the rest of the
 * program shares one login session. init builds the client, restores saved access and refresh
 * tokens from private SharedPreferences and installs a listener that saves new tokens or clears
 * them. login either reuses stored tokens or starts the interactive login, whose result arrives
 * through onActivityResult; both paths end in localUser, which sends the user id, client id and
 * access token to Beldelin.thirdPartyLogin. The other methods forward to the client or the
 * leaderboard after a null check. Problems are signalled as empty messages with negative what
 * codes on the status handler given to init.
 */
package com.beldelin.platform.android.gamecenter.kakao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoLeaderboard;
import com.kakao.api.KakaoResponseHandler;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KakaoSdk {
	
	/**
	 * volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile KakaoSdk defaultInstance = null;
	
	private static final String SDK_VERSION = "1.1.7";
	public static final String TAG 		= "com.beldelin.platform.android.gamecenter.kakao.KakaoSdk";
	public static final String 	PREF_KEY 	= "beldelin.kakao.auth.pref.key";
	
	/**
	 * Status handler from the latest init. It gets -1 when no client exists, -2 on a login error,
	 * -3 when tokens are cleared, and -400 passed on from localUser.
	 */
	private Handler 				handler;
	private Kakao 					kakao;
	private KakaoLeaderboard 		kakaoLeaderboard;
	private KakaoResponseHandler 	loginResponseHandler;
	/**
	 * Client id of the live client and the access token last restored or set. init compares them
	 * to decide whether to rebuild the client, and localUser sends both to the server.
	 */
	private String 					CLIENT_ID;
	private String 					ACCESS_TOKEN;
	
	/**
	 * Checks once without the lock and again inside it, so at most one instance is created and
	 * only the first calls pay for synchronization.
	 */
	public static KakaoSdk getInstance() {
		if(defaultInstance == null) {
			synchronized (KakaoSdk.class) {
				if(defaultInstance == null)
					defaultInstance = new KakaoSdk();
			}
		}
		
		return defaultInstance;
	}
	
	/**
	 * The handler and the leaderboard are replaced on every call, even when the existing client is
	 * kept.
	 */
	public void init(final Context context, final String clientId, String clientSecret, Kakao.LogLevel logLevel, Handler statusHandler) {
		this.handler = statusHandler;
		// Set before the client is built, so the leaderboard methods pass their null check even
		// when client construction fails below.
		kakaoLeaderboard = KakaoLeaderboard.getInstance();
		
		// The client is rebuilt when none exists, when the id changed, or when no access token was
		// loaded. For example, a second init with the same id after tokens were restored keeps the
		// old client. An empty ACCESS_TOKEN, left after the listener clears the tokens, also keeps
		// the client, because only null triggers a rebuild.
		if(kakao == null || (!clientId.equals(CLIENT_ID)) || (ACCESS_TOKEN == null)) {
			try {
				kakao = new Kakao(context, clientId, clientSecret, "kakao"+clientId+"://exec");
			} catch(Exception e) {
				// On failure the previous client, CLIENT_ID and ACCESS_TOKEN stay as they were,
				// and the status handler gets -1.
				if(this.handler != null)
					this.handler.sendEmptyMessage(-1);
				return;
			}
			
			kakao.setLogLevel(logLevel);
			
			final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
			
			Kakao.KakaoTokenListener tokenListener = new Kakao.KakaoTokenListener() {
				@Override
				public void onSetTokens(String accessToken, String refreshToken) {
					// Tokens are saved only when both are non-empty. Otherwise both are removed,
					// ACCESS_TOKEN becomes empty and the handler gets -3.
					if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
						pref.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken).commit();
						ACCESS_TOKEN = accessToken;
					} else {
						pref.edit().remove("access_token").remove("refresh_token").commit();
						ACCESS_TOKEN = "";
						if(KakaoSdk.this.handler != null)
							KakaoSdk.this.handler.sendEmptyMessage(-3);
					}
				}
			};
			kakao.setTokenListener(tokenListener);
			
			// Either value is null when nothing was saved, for example on first run.
			String access_token = pref.getString("access_token", null);
			String refresh_token = pref.getString("refresh_token", null);
			kakao.setTokens(access_token, refresh_token);
			
			// Set only once the client is configured. The token may still be null here, and then
			// the next init rebuilds the client.
			CLIENT_ID = clientId;
			ACCESS_TOKEN = access_token;
		}
	}
	
	/**
	 * Returns null and sends -1 when init has not produced a client.
	 */
	public Kakao getKakao() {
		if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return null;
		}
		
		return kakao;
	}
	
	/**
	 * context must be an Activity whenever the interactive login runs, because it is cast to one
	 * there.
	 */
	public void login(final Context context, final boolean isDebug, final Boolean forceLogin, final Beldelin.RegistListener registListener) {
		if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
		
		// The handler is kept in a field because onActivityResult reuses it.
		loginResponseHandler = new KakaoResponseHandler(context) {
			// An interactive login that succeeds goes on to the same profile query that the
			// stored-token path uses.
			public void onComplete(int status, int code, JSONObject result) {
				localUser(context, isDebug, registListener);
            }
			
			// A login error only signals -2; registListener is not called.
			public void onError(int status, int code, JSONObject result) {
				if(handler != null)
					handler.sendEmptyMessage(-2);
            }
		};
		
		// Existing tokens go straight to the user query unless forceLogin is true (null counts as
		// not forced).
		if(kakao.hasTokens() && !Boolean.TRUE.equals(forceLogin))
			localUser(context, isDebug, registListener);
		else
			kakao.login((Activity)context, loginResponseHandler);
	}
	
	/**
	 * Must receive the login activity's results. It passes them to the client together with the
	 * handler built by the last login, which is still null if login never ran.
	 */
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "requestCode:" +	requestCode +":resultCode:"+resultCode);
		if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
		
		kakao.onActivityResult(requestCode, resultCode, data, (Activity) context, loginResponseHandler);
	}
	
	/**
	 * Asks the client for the signed-in user's profile and, on success, starts the server-side
	 * login.
	 */
	public void localUser(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
		
		KakaoResponseHandler kakaoResponseHandler = new KakaoResponseHandler(context) {
			
			@Override
			public void onError(int status, int code, JSONObject result) {
				// Code -400 is sent to the status handler as its what value and no dialog is
				// shown. Any other error shows a retry dialog whose only button starts a forced
				// login.
				if(code == -400) {
					if(handler != null)
						handler.sendEmptyMessage(code);
				} else {
	                String manualRetry = "내 정보를 불러오지 못했습니다.<br/>다시 시도하시겠습니까?";
	                new AlertDialog.Builder(context).setMessage(Html.fromHtml(manualRetry))
	                .setPositiveButton("네", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(final DialogInterface dialog, final int which) {
	                    	// A forced login, which builds its own handler.
	                    	login(context, isDebug, true, registListener);
	                    }
	                }).create().show();
	            }
			}
			
			@Override
			public void onComplete(int status, int code, JSONObject result) {
				// With a null registListener the profile is fetched but nothing is sent to the
				// server.
				if(registListener != null) {
					// optString yields an empty string when user_id is missing.
					String userId = result.optString("user_id");
					List<String> list = new ArrayList<String>();
					// ACCESS_TOKEN is the value the token listener last set, or the one init
					// restored.
					list.add("appid\":\"" + CLIENT_ID);
					list.add("uid\":\"" + userId);
					list.add("token\":\"" + ACCESS_TOKEN);
					list.add("sdkver\":\"" + SDK_VERSION);
					
					String checkSign = BeldelinUtil.listToJson(list);
					String suffix = "kakao";
					Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
				}
			}
		};
		
		kakao.localUser(kakaoResponseHandler);
	}
	
    /**
     * The methods from here to sendPaymentInfo check only the client and send -1 when it is
     * missing.
     */
    public void logout(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.logout(kakaoResponseHandler);
    }
    
    public void unregister(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.unregister(kakaoResponseHandler);
    }
    
    public void friends(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.friends(kakaoResponseHandler);
    }
    
    public void sendMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String receiverId, boolean isUuid, String message, List<Map<String, String>> executeurlKvs) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.sendMessage(context, kakaoResponseHandler, receiverId, isUuid, message, executeurlKvs);
    }
    
    public void sendLinkMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String receiverId, boolean isUuid, String templateId, HashMap<String, Object> linkMessageMetaInfo) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.sendLinkMessage(context, kakaoResponseHandler, receiverId, isUuid, templateId, linkMessageMetaInfo);
    }
    
    public void sendPushMessage(String receiverId, String message, String customField, KakaoResponseHandler kakaoResponseHandler) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.sendPushMessage(receiverId, message, customField, kakaoResponseHandler);
    }
    
    public void startPostStoryActivity(KakaoResponseHandler kakaoResponseHandler, Activity activity, Class<?> klass, Bitmap bitmap) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.startPostStoryActivity(kakaoResponseHandler, activity, klass, bitmap);
    }
    
    public void postStory(KakaoResponseHandler kakaoResponseHandler, String content, String media, boolean isPublic, ArrayList<Map<String, String>> executeurlKvs) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.postStory(kakaoResponseHandler, content, media, isPublic, executeurlKvs);
    }
    
    public void ageVerification() {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    }
    
    public void sendPaymentInfo(KakaoResponseHandler kakaoResponseHandler, String productId, float price, String currencyCode) {
    	if(kakao == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakao.sendPaymentInfo(kakaoResponseHandler, productId, price, currencyCode);
    }
    
    /**
     * The methods from here on check only kakaoLeaderboard, which every init call sets. They can
     * therefore run after a failed client construction, when the client-based methods would send
     * -1.
     */
    public void loadGameInfo(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.loadGameInfo(kakaoResponseHandler);
    }
    
    public void loadGameMe(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.loadGameMe(kakaoResponseHandler);
    }
    
    public void loadGameFriends(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.loadGamefriends(kakaoResponseHandler);
    }
    
    public void loadLeaderboard(KakaoResponseHandler kakaoResponseHandler, String boardKeys) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.loadLeaderboard(kakaoResponseHandler, boardKeys);
    }
    
    public void updateResult(KakaoResponseHandler kakaoResponseHandler, String boardName, int point, int exp, byte[] publicData, byte[] privateData) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.updateResult(kakaoResponseHandler, boardName, point, exp, publicData, privateData);
    }
    
    public void updateResults(KakaoResponseHandler kakaoResponseHandler, HashMap<String, Integer> boards, int exp, byte[] publicData, byte[] privateData) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.updateResults(kakaoResponseHandler, boards, exp, publicData, privateData);
    }
    
    public void updateMe(KakaoResponseHandler kakaoResponseHandler, int heart, int currentHeart, byte[] publicData, byte[] privateData) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.updateMe(kakaoResponseHandler, heart, currentHeart, publicData, privateData);
    }
    
    public void useHeart(KakaoResponseHandler kakaoResponseHandler, int heartNum) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.useHeart(kakaoResponseHandler, heartNum);
    }
    
    public void sendGameMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String receiverIds, String message, String gameMessage, int heart, byte[] data, List<Map<String, String>> executeurlKvs) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	// The fourth argument is fixed to false; sendInviteMessage passes its isUuid in that
    	// position.
    	kakaoLeaderboard.sendGameMessage(context, kakaoResponseHandler, receiverIds, false, message, gameMessage, heart, data, executeurlKvs);
    }
    
    public void loadGameMessages(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.loadMessages(kakaoResponseHandler);
    }
    
    public void acceptMessage(KakaoResponseHandler kakaoResponseHandler, String messageId) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.acceptMessage(kakaoResponseHandler, messageId);
    }
    
    public void acceptAllMessages(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.acceptAllMessages(kakaoResponseHandler);
    }
    
    public void messageBlock(KakaoResponseHandler kakaoResponseHandler, boolean block) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.blockMessage(kakaoResponseHandler, block);
    }
    
    public void sendInviteMessage(Context context, KakaoResponseHandler kakaoResponseHandler, String receiverIds, boolean isUuid, String message, List<Map<String, String>> executeurlKvs) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.sendInviteMessage(context, kakaoResponseHandler, receiverIds, isUuid, message, executeurlKvs);
    }
    
    /**
     * Forwards to the leaderboard only; the stored tokens, CLIENT_ID and ACCESS_TOKEN are left
     * unchanged.
     */
    public void deleteMe(KakaoResponseHandler kakaoResponseHandler) {
    	if(kakaoLeaderboard == null) {
			if(handler != null)
				handler.sendEmptyMessage(-1);
			return;
		}
    	
    	kakaoLeaderboard.deleteMe(kakaoResponseHandler);
    }
}
