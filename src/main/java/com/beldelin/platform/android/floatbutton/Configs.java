/*
 * Holds static settings for the floating button and its popup. init fills the region-specific
 * values, including tabs, URLs, cookie domain, asset folders and two text strings, for the "tw" or
 * "cn" server and returns true. For any other value it returns false and leaves the defaults as
 * they are.
 */
package com.beldelin.platform.android.floatbutton;

import com.beldelin.platform.android.floatbutton.common.Utility;

public class Configs {
	
	/**
	 * Default sizes that the views can read; the units are not set here.
	 */
	public static float floatButtonViewWidth = 40;
	public static float floatButtonViewHeight = 40;
	public static float popWindowWidth = 40;
	public static float popWindowHeight = 40;
	public static float popWindowItemWidth=50;
	
	/**
	 * A JSON array of objects with name, imgUrl and locationUrl, the three keys getItemsData
	 * requires. It stays empty until init succeeds.
	 */
	public static String defaultTabs = "";
	
	/**
	 * init sets Utility.AssetsDirName, not this field, so this field stays empty.
	 */
	public static String AssetsDirName = "";
	/**
	 * The base URL for message polling; BackgroundService appends screen and device parameters to
	 * it.
	 */
	public static String GetNewMsgUrl = "";
	public static String InstallActUrl = "";
	public static String CooikeDomian = "";

	/**
	 * Sets 30 000 ms between message polls in BackgroundService.
	 */
	public static int GetNewMsgTime = 30 * 1000;
		
	/**
	 * These two display strings are null until init succeeds.
	 */
	public static String FLOAT_BUTTON_LANG_1;
	public static String FLOAT_BUTTON_LANG_2;
	
	public static String newMessageDImg = "newmessages.png";
	public static String messageDImg = "messages.png";

	/**
	 * Calling equals on the literal means a null server simply returns false.
	 */
	public static boolean init(String server) {
		if("tw".equals(server)){
			defaultTabs = "[{\"name\":\"粉絲頁\",\"imgUrl\":\"kunlunFloatButtonView/pointsFree.png\",\"locationUrl\":\"http://api.tw.example/?act=Convert.getGameWall\"},{\"name\":\"好友圈\",\"imgUrl\":\"kunlunFloatButtonView/forum.png\",\"locationUrl\":\"http://api.tw.example/?act=Notice.forum\"},{\"name\":\"消息中心\",\"imgUrl\":\"kunlunFloatButtonView/customerService.png\",\"locationUrl\":\"http://api.tw.example/?act=Notice.cs\"},{\"name\":\"任務中心\",\"imgUrl\":\"kunlunFloatButtonView/pointsMall.png\",\"locationUrl\":\"http://api.tw.example/?act=Convert.main\"}]";
			// Sets a region-specific asset folder plus a shared default folder for Utility.
			Utility.AssetsDirName = "beldelinFloatButtonViewTw";
			Utility.AssetsDefaultDirName = "beldelinFloatButtonView";
    	  	GetNewMsgUrl = "http://api.tw.example/?act=Notice.getNewMessage";
    	  	InstallActUrl="http://api.tw.example/?act=Convert.install";
    	  	CooikeDomian = ".tw.example";

	    	FLOAT_BUTTON_LANG_1 = "網絡連接失敗，請檢查您的網絡。";
	    	FLOAT_BUTTON_LANG_2 = "回到遊戲";
	    	return true;
		}else if("cn".equals(server)){
			defaultTabs = "[{\"name\":\"赚积分\",\"imgUrl\":\"kunlunFloatButtonView/pointsFree.png\",\"locationUrl\":\"http://api.cn.example/?act=Convert.getGameWall\"},{\"name\":\"论坛\",\"imgUrl\":\"kunlunFloatButtonView/forum.png\",\"locationUrl\":\"http://api.cn.example/?act=Notice.forum\"},{\"name\":\"客服\",\"imgUrl\":\"kunlunFloatButtonView/customerService.png\",\"locationUrl\":\"http://api.cn.example/?act=Notice.cs\"},{\"name\":\"积分商城\",\"imgUrl\":\"kunlunFloatButtonView/pointsMall.png\",\"locationUrl\":\"http://api.cn.example/?act=Convert.main\"}]";
			Utility.AssetsDirName = "beldelinFloatButtonViewCn";
			Utility.AssetsDefaultDirName = "beldelinFloatButtonView";
    	  	GetNewMsgUrl = "http://api.cn.example/?act=Notice.getNewMessage";
    	  	InstallActUrl="http://api.cn.example/?act=Convert.install";
    	  	CooikeDomian = ".cn.example";

    	  	FLOAT_BUTTON_LANG_1 = "网络连接失败，请检查您的网络。";
    	  	FLOAT_BUTTON_LANG_2 = "回到游戏";
    	  	return true;
		}
		return false;
	}

	/**
	 * Hex color strings that showPopWindow parses with Color.parseColor; the menu's default color
	 * matches the layout color.
	 */
	public static final class DefaultColor {
		public static final String layoutDefaultColor = "#18a4d8";
		public static final String layoutMenuDefaultColor = "#18a4d8";
		public static final String layoutMenuPressedColor = "#106998";
	}

}
