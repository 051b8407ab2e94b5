package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;

/**
 * Static bridge to the Beldelin Facebook calls; every method uses the Context stored by init, so
 * init must run before any share or request.
 */
public class FacebookHelper {
	
	/**
	 * Stays null until init runs, and that null is then handed to each Beldelin call.
	 */
	private static Context mContext = null;
	
	public static void init(Context context) {
		mContext = context;
	}
	
	public static void fbshare(){
		Log.e("facebook share", "share start");
		Beldelin.facebookPublishFeed(mContext,
				"仙剑奇缘","《仙劍奇緣》修仙大作，尋找你的女神!","玄幻修仙ARPG大作，獨創搖一搖玩法，搖出你的專屬女神，俘獲她的芳心！", 
                "https://itunes.apple.com/tw/app/xian-jian-qi-yuan/id880956769?l=zh&ls=1&mt=8", 
                "http://static.publisher.example/web/dark/fb_xj_icon.png");
		Log.e("facebook share", "share end");
	}
	
	
	public static void facebookSendRequest(){
		Log.e("request", "request start");
		Beldelin.facebookSendRequest(mContext,
				"《仙劍奇緣》搖出你的女神，快來帶她一起遨遊這仙俠的世界吧！別讓她等太久哦~" );
		Log.e("request", "request end");
	}
	
	
	/**
	 * Passes all five feed fields through unchanged; fbshare is this call with fixed text.
	 */
	public static void facebookShare(String name,String caption,String description,String link,String picture){
		Beldelin.facebookPublishFeed(mContext, name, caption, description, link, picture);
	}
	
	public static void facebookSendReq(String message){
		Beldelin.facebookSendRequest(mContext, message);
	}

}
