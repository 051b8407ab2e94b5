/*
 * Hosts one Appota login or payment step, chosen by the intent's action extra, in front of a white
 * page with a centred back button. onCreate binds both Appota SDK objects to this activity and
 * reads appId, isForce, noticeURL and orderId from the intent. It then calls the matching
 * AppotaSdkApi method. Results return through onActivityResult and are routed by request code to
 * loginResult, checkInAppResult or checkTopupResult. A failed login result, or a cancelled 100 or
 * 101 result, closes the activity.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appota.asdk.core.AppotaSDK;

public class AppotaActivity extends Activity {
	private AppotaSdkApi appotaApi;
	private Activity context;
	/**
	 * Intent values are kept in fields because the results arrive later in onActivityResult, where
	 * appId is passed to loginResult.
	 */
	private String appId;
	private boolean isForce;
	private String noticeURL;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The Appota core SDK and the AppotaSdkApi wrapper are both initialised with this activity
		// before the action is dispatched.
		AppotaSDK.getInstance().init(context);
		appotaApi = AppotaSdkApi.getInstance().init(context);
		noticeURL = getIntent().getStringExtra("noticeURL");
		orderId = getIntent().getStringExtra("orderId");
		// Topup actions pass only noticeURL, inApp actions also pass orderId, and an unknown
		// action finishes the activity.
		String action = getIntent().getStringExtra("action");
		if (action.equals("login")) {
			appId = getIntent().getStringExtra("appId");
			isForce = getIntent().getBooleanExtra("isForce", false);
			appotaApi.login(appId, isForce);
		} else if (action.equals("topupSMS")) {
			appotaApi.topupSMS(noticeURL);
		} else if (action.equals("inAppSMS")) {
			appotaApi.inAppSMS(noticeURL, orderId);
		} else if (action.equals("topupCard")) {
			appotaApi.topupCard(noticeURL);
		} else if (action.equals("inAppCard")) {
			appotaApi.inAppCard(noticeURL, orderId);
		} else if (action.equals("topupBank")) {
			appotaApi.topupBank(noticeURL);
		} else if (action.equals("inAppBank")) {
			appotaApi.inAppBank(noticeURL, orderId);
		} else if (action.equals("topupPaypal")) {
			appotaApi.topupPaypal(noticeURL);
		} else if (action.equals("inAppPaypal")) {
			appotaApi.inAppPaypal(noticeURL, orderId);
		} else {
			finish();
		}
		initPage();
	}

	/**
	 * Builds the activity's own page: a full-size white layout with a centred button labelled back
	 * that calls finish.
	 */
	private void initPage() {
		RelativeLayout main = new RelativeLayout(this);
		main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		main.setBackgroundColor(Color.WHITE);
		setContentView(main);
		Button button = new Button(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		button.setLayoutParams(params);
		button.setTextSize(20);
		button.setTextColor(Color.BLACK);
		button.setText("back");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		main.addView(button);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 106 goes to loginResult with the stored appId; any result other than RESULT_OK
		// closes the activity.
		if (requestCode == 106 && resultCode == RESULT_OK) {
			appotaApi.loginResult(data, appId);
		} else if (requestCode == 106 && resultCode != RESULT_OK) {
			finish();
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			appotaApi.checkInAppResult(requestCode, resultCode, data);
		} else if (requestCode == 100 && resultCode == RESULT_CANCELED) {
			finish();
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			appotaApi.checkTopupResult(requestCode, resultCode, data);
		} else if (requestCode == 101 && resultCode == RESULT_CANCELED) {
			finish();
		} else if (requestCode == 105 && resultCode == -1) {
			appotaApi.checkTopupResult(requestCode, resultCode, data);
		} else if (requestCode == 104 && resultCode == -1) {
			appotaApi.checkInAppResult(requestCode, resultCode, data);
		} else if (requestCode == 99) {
			// 99 and 98: back from the SMS composer, which does not report sending, so the kept
			// SMS transaction is checked whatever the result.
			appotaApi.checkTopupResult(requestCode, resultCode, appotaApi.smsData);
		} else if (requestCode == 98) {
			appotaApi.checkInAppResult(requestCode, resultCode, appotaApi.smsData);
		}
	}
}
