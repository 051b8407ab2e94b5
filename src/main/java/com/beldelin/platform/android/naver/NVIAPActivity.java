/*
 * Runs one Naver in-app payment behind a plain spinner screen. onCreate builds the layout and
 * calls initialize with the app code and IAP key read from metadata, and onStart then sends a
 * single payment request from the intent extras. The library reports back through the callbacks
 * below. A completed payment is handed to Beldelin.naverPurchasePlatForm, and if that step fails
 * the purchase is saved as unfinished. Cancel and error close the purchase at once, and the lookup
 * callbacks only log in debug mode.
 */
package com.beldelin.platform.android.naver;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;

import org.json.JSONObject;

/**
 * Payment screen that shows only a centered spinner while the Naver IAP library runs the purchase;
 * each callback below ends the flow by calling Beldelin.purchaseClose and finishing.
 */
public class NVIAPActivity extends NIAPActivity {

	private static final String TAG = "com.beldelin.platform.android.naver.NVIAPActivity";
	
	/**
	 * Set once the payment is requested, and on finish or on a completed payment, so a later
	 * onStart does not send a second payment request.
	 */
	private boolean isFinishing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A negative value means no orientation was requested, so portrait is forced only then and
		// an orientation set elsewhere is kept.
		if (getRequestedOrientation() < 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 세로고정
		}
		// Window features must be requested before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // No Title bar
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		RelativeLayout main = new RelativeLayout(this);
		// progress image
		ProgressBar progressbar = new ProgressBar(this);
		main.addView(progressbar, lp);
		
		// set content view
		setContentView(main);
		
		final String APP_CODE = BeldelinUtil.getMetadata(this, "NAVER_APP_CODE");
		final String IAP_KEY = BeldelinUtil.getMetadata(this, "NAVER_IAP_KEY");

		// This has to run before requestPayment, and it does because onCreate always precedes
		// onStart.
		initialize(APP_CODE, IAP_KEY);
		isFinishing = false;
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Intent i = getIntent();
		// A missing price arrives as 0, and missing productCode or orderId arrive as null and are
		// passed on unchanged.
		final int price = i.getIntExtra("price", 0);
		final String productCode = i.getStringExtra("productCode");
		final String orderId = i.getStringExtra("orderId");
		
		// onStart runs again each time the activity returns to the foreground, for example after
		// the library's own payment screen, so only the first pass requests payment.
		if(isFinishing==false)
		{
			isFinishing = true;
            requestPayment(productCode, price, orderId);
		}
	}

	@Override
	public void finish() {
		isFinishing = true;
		super.finish();
	}

	public void onPaymentCompleted(NIAPResult result) {
		isFinishing = true;
		if (result!=null) {
			String requestDesc = "요청타입 : " + result.getRequestType().getDesc();
			String resultDetail = "결과 : " + result.getResult();
			Log.i(TAG,"결제 완료:[결제 완료]:" + requestDesc + ":" + resultDetail);
			
			final String resultStr = result.getResult();
			final String extraValueJson = result.getExtraValue();
			// The partner order id comes from Beldelin's static field, not from the orderId extra
			// read in onStart.
			final String partnersOrderId = Beldelin.PAY_PARTENERS_ORDER_ID;
			
			Beldelin.naverPurchasePlatForm(resultStr, extraValueJson, partnersOrderId, new Beldelin.PurchaseListener() {
				
				@Override
				public void onComplete(int code, String msg) {
					
					// Code 0 counts as success. Any other code keeps the result, extra value and
					// order id through doSaveUnFinishedNaverPlayPurchase so that the purchase is
					// not lost.
					if(code==0) {
						BeldelinUtil.logd(TAG, "naver pay success");
					} else {
						Beldelin.doSaveUnFinishedNaverPlayPurchase(resultStr, extraValueJson, partnersOrderId);
						BeldelinUtil.logd(TAG, msg);
					}
					
					finish();
					
			        //유저에게 결제 완료의 메시지를 노출합니다.
			        BeldelinToastUtil.showMessage(NVIAPActivity.this,"[결제 완료]");
			        
			        Beldelin.purchaseClose("on Naver Purchase PlatForm");

				}
			});

		}
		else {
			// A null result closes the purchase without showing a message to the user.
			Beldelin.purchaseClose("on Naver Payment Completed result is null");
			finish();
		}
	}

	/**
	 * This and the next two callbacks only log and do not close the purchase or finish.
	 */
	public void onReceivedProductInfos(NIAPResult result) {
		if (Beldelin.DEBUG_MODE) printResult("상품 목록 조회" , result);
	}

	public void onReceivedPaymentSeq(NIAPResult result) {
		if (Beldelin.DEBUG_MODE) printResult("결제키 발급" , result);
	}

	public void onReceivedReceipt(NIAPResult result) {
		if (Beldelin.DEBUG_MODE) printResult("결제 내역 확인", result);
	}

	public void onPaymentCanceled(NIAPResult result) {
		printResult("결제 취소", result);
		Beldelin.purchaseClose("on Naver Payment Canceled");
		//유저에게 결제 취소의 메시지를 노출합니다.
		BeldelinToastUtil.showMessage(NVIAPActivity.this, "결제 취소");
		finish();
	}

	public void onError(NIAPResult result) {
		printErrorResult(result);
	}

	private void printResult(String message, NIAPResult result) {
		if (result!=null) {
			String resultMessage = "[ " + message + " ]";
			String requestDesc = "요청타입 : " + result.getRequestType().getDesc();
			String resultDetail = "결과 : " + result.getResult();
			Log.i(TAG,resultMessage + ":" + requestDesc + ":" + resultDetail);
		}
	}
	
	/**
	 * Closes the purchase and finishes even when result is null, in which case empty strings are
	 * logged.
	 */
	private void printErrorResult(NIAPResult result) {
		String requestDesc = "";
		String errorCode = "";
		String errorMessage = "";
		
		if (result!=null) {
			requestDesc = result.getRequestType().getDesc();
			
			errorMessage = "알 수 없는 오류가 발생하였습니다.";
			// The result is parsed as JSON with "code" and "message". If either key is missing or
			// the text is not JSON, the code becomes ERS999. For example, {"code":"E1"} keeps the
			// generic message and logs ERS999, because the code was overwritten in the catch
			// block.
			try {
				JSONObject resultJson = new JSONObject(result.getResult());
				errorCode = resultJson.getString("code");
				errorMessage = resultJson.getString("message");
			}
			catch (Exception e) {
				errorCode = "ERS999";
			}
			BeldelinToastUtil.showMessage(this, errorMessage);
		}
		Log.e(TAG,"요청 타입 : " + requestDesc + ",\n오류 코드 : " + errorCode + ",\n오류 설명 " + errorMessage);
		
		Beldelin.purchaseClose("naverPurchase error " + errorMessage);
		finish();
	}

}
