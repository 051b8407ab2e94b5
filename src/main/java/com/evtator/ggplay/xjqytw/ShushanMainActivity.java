/*
 * Loads the native game library and, in onCreate, starts the platform SDK, the analytics tracker,
 * action tracking and a conversion report, then sets up the platform and social helpers and starts
 * and binds the push service, whose binder is handed to NotificationHelper. onStart sends an
 * app-view hit whose campaign fields come from the launch intent's URI through
 * getReferrerMapFromUri. onStop and onResume pass lifecycle events on to analytics and the
 * app-events logger. mTracker is only created in onCreate, so onStart depends on onCreate having
 * run first.
 */
package com.evtator.ggplay.xjqytw;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.beldelin.platform.android.Beldelin;

import it.dorlatro.sdk.Track;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.FacebookHelper;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;

public class ShushanMainActivity extends Cocos2dxActivity {
	private final String productId = "YOUR_BELDELIN_PRODUCT_ID", location = "tw";
	/**
	 * Set in onCreate; getContext dereferences it, so calling getContext before any activity is
	 * created throws a NullPointerException.
	 */
	private static ShushanMainActivity instance = null;
	public Tracker mTracker;
	static {
		// Runs once when the class is initialised, so the native library is loaded before any
		// activity instance exists.
		System.loadLibrary("game");
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}
	private static String TAG = ShushanMainActivity.class.getName();

    private static final String GA_PROPERTY_ID ="YOUR_GA_PROPERTY_ID";
    /*广告系列来源参数     */
	private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";
    private static final String SCREEN_LABEL ="Home Screen";
    /*进程通信，用于推送消息*/
    private static ServiceConnection mPushServiceConnection;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published only after super.onCreate, so later static callers of getContext see a created
		// activity.
		instance = this;
		//Kunlun初始化
		Beldelin.init(this, location, productId, "", "", "", false);

        // Kept in a field because onStart sets the screen name on this tracker and sends the hit
        // through it.
        mTracker = GoogleAnalytics.getInstance(this).getTracker(GA_PROPERTY_ID);

		//动作跟踪
		Track.start(this.getApplicationContext(), partyconfig.appId, partyconfig.appkey);
		//Google AdWords 转化跟踪
		AdWordsConversionReporter.reportWithConversionId(this.getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID", "YOUR_ADWORDS_CONVERSION_LABEL", "0.000000", false);

		//动作跟踪
		Track.event(partyconfig.eventId);
		// This runs after Beldelin.init so the platform wrapper wraps an SDK that is already
		// initialised.
		PlatformHelper.init(new BeldelinPlatformSdk(this));
		FacebookHelper.init(this);
        /*推送服务*/
        Intent pushIntent = new Intent(this, PushService.class);
        // The package name travels to PushService in the "Name" extra.
        pushIntent.putExtra("Name", ShushanMainActivity.class.getPackage().getName());
        this.startService(pushIntent);
        // Held in a static field so onDestroy can unbind the same connection object that
        // bindService registered.
        mPushServiceConnection = new ServiceConnection() {  
            @Override
            public void onServiceDisconnected(ComponentName name) {
                NotificationHelper.setNotificationService(name, null);
            }
            
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                NotificationHelper.setNotificationService(name, service);
                NotificationHelper.setForgroundProcName("com.qdazzle.shushan.beldelin");
            }
        };  
        // Because startService ran first, the service keeps running after this binding is
        // released; BIND_AUTO_CREATE creates it if needed.
        this.bindService(pushIntent, mPushServiceConnection, Context.BIND_AUTO_CREATE);

		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The null check and clearing keep a second onDestroy from unbinding a connection that is
        // no longer registered.
        NotificationHelper.unbindService();
        if (mPushServiceConnection != null) {
            ShushanMainActivity.this.unbindService(mPushServiceConnection);
            mPushServiceConnection = null;
        }
	}

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
        // "&cd" is set on the tracker itself, so this hit and any later hits carry the screen
        // label.
        mTracker.set("&cd", SCREEN_LABEL);
        Intent intent = getIntent();
        Uri data = intent.getData();
        mTracker.send(MapBuilder.createAppView().setAll(getReferrerMapFromUri(data)).build());
    }

	/**
	 * 从启动uri中取出广告系列或来源参数
	 * @param uri
	 */
	private Map<String,String> getReferrerMapFromUri(Uri uri){
        MapBuilder paramsMap = new MapBuilder();

        // 如果uri为空，直接返回空的map
        if (uri == null) {
			// No launch URI (for example, a launcher start) gives an empty map, so the app view
			// carries no campaign fields.
			return paramsMap.build();
		}

        String cp = uri.getQueryParameter(CAMPAIGN_SOURCE_PARAM);
        if (cp != null){
        	/*如果有utm_source参数，由整个url解析广告系列参数*/
            paramsMap.setCampaignParamsFromUrl(uri.toString());
        } else if (uri.getAuthority() != null) {
        	/*否则把url的authority部分作为来源*/
        	paramsMap.set("&cm", "referral");
        	paramsMap.set("&cs", uri.getAuthority());
        }

        return paramsMap.build();
	}


    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
	public void onResume() {
        super.onResume();
	    // Called on every resume, not only on first launch.
	    AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
	}
}
