/*
 * Shows a full-screen translucent dialog holding a WebView that loads a payment page and lets the
 * page's JavaScript start a purchase through an object exposed as "js2java". onCreate builds a
 * progress spinner and a frame container, then setUpWebView creates a hidden WebView, attaches its
 * clients and starts loading. The WebViewClient shows the spinner when a page starts and reveals
 * the WebView when it finishes. Each bridge method passes its arguments to Beldelin or
 * BeldelinSdkMarket with the constructor's context, then dismisses the dialog. Load errors, the
 * bridge close call and a confirmed back press dismiss the dialog and report a reason string
 * through Beldelin.purchaseClose.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 
 * 类说明:充值页面弹框
 * 
 */
public class BeldeLinDialog extends Dialog {

	/**
	 * The full class name serves as the log tag in every bridge method.
	 */
	private static final String TAG = BeldeLinDialog.class.getName();

	private String mUrl;
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	/**
	 * Bridge methods pass this context to the purchase calls, and beldelinAppotaSms and
	 * beldelinAmazon cast it to Activity, so those two throw ClassCastException unless the
	 * constructor got an Activity.
	 */
	private Context payContent;

	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public BeldeLinDialog(Context context, String url) {
		// This theme gives a full-screen dialog with no title bar and a translucent background, so
		// what lies beneath shows through until the page is drawn.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		mUrl = url;
		payContent = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 实例化菊花对象和内容容器
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		mSpinner.setCanceledOnTouchOutside(false);
		// Closes the dialog and reports purchaseClose only while mWebView is null; after
		// setUpWebView has run, cancelling the spinner just hides it and leaves the dialog open.
		mSpinner.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (mWebView == null) {
					dismiss();
					Beldelin.purchaseClose("BeldelinDialog Cancel");
				}
			}
		});
		// Window features must be requested before any content is added, so this comes before
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());

		/* 创建WebView对象，加载指定的URL */
		setUpWebView();
		// Added after setUpWebView, so mContent already holds the WebView container when it is
		// attached.
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// 初始化WebView对象
	private void setUpWebView() {
		LinearLayout webViewContainer = new LinearLayout(getContext());
		mWebView = new WebView(getContext());

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebChromeClient(new KlWebChromeClient());
		mWebView.setWebViewClient(new KlWebViewClient());

		// Scripts must be enabled for the page to call js2java, and only the methods marked
		// @JavascriptInterface are reachable from it.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "js2java");
		mWebView.setLayoutParams(FILL);
		// Stays hidden until onPageFinished makes it visible, so the spinner is all the user sees
		// while the page loads.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// Loading starts inside onCreate, so onPageStarted can show the spinner as soon as the
		// dialog is created.
		mWebView.loadUrl(mUrl);
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	/**
	 * Every method logs its arguments, starts one purchase flow, then dismisses the dialog, so the
	 * purchase call always runs before the dialog closes.
	 */
	final class JavaScriptInterface {

		// NGPG支付方式
		@JavascriptInterface
		public void beldelinGooglePlay(String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinGooglePlay:" + goodsId);
			Beldelin.googlePlayPurchase(payContent, goodsId);
			dismiss();
		}

		// GP支付方式
		@JavascriptInterface
		public void beldelinGooglePlayV3(String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinGooglePlayV3:" + goodsId);
			Beldelin.googlePlayPurchaseV3(payContent, goodsId);
			dismiss();
		}

		// 台湾移动支付方式
		@JavascriptInterface
		public void beldelinTaiWanMobile(String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinTaiWanMobile:" + goodsId);
			Beldelin.twMobilePurchase(payContent, goodsId);
			dismiss();
		}

		// KT(韩国小额支付)支付方式
		@JavascriptInterface
		public void beldelinKT(String appId, String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinKT:" + appId + ":" + goodsId);
			Beldelin.kTPurchase(payContent, appId, goodsId);
			dismiss();
		}

		// TStore(韩国小额支付)支付方式
		@JavascriptInterface
		public void beldelinTStore(String appId, String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinTStore:" + appId + ":" + goodsId);
			Beldelin.tStorePurchase(payContent, appId, goodsId);
			dismiss();
		}

		// TStore(韩国小额支付)支付方式版本13
		@JavascriptInterface
		public void beldelinTStoreV13(String appId, String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinTStore:" + appId + ":" + goodsId);
			Beldelin.tStroePurchaseV13(payContent, appId, goodsId);
			dismiss();
		}

		// 支付宝支付方式
		@JavascriptInterface
		public void beldelinAlipay(String goodsName, String price) {
			BeldelinUtil.logd(TAG, ":beldelinAliPay:" + goodsName + ":" + price);
			Beldelin.alipayPurchase(payContent, goodsName, price);
			dismiss();
		}

		// paypal支付方式
		@JavascriptInterface
		public void beldelinPayPal(String goodsName, String price) {
			BeldelinUtil.logd(TAG, ":beldelinAliPay:" + goodsName + ":" + price);
			Beldelin.paypalPurchase(payContent, goodsName, price);
			dismiss();
		}

		// appota直接打开sms、card、bank、paypal中的某种支付方式
		@JavascriptInterface
		public void beldelinAppotaSms(String payType) {
			BeldelinUtil.logd(TAG, ":beldelinAppota:" + payType);
			// Only "sms", "card", "bank" and "paypal" start a flow, and each passes the shared
			// Beldelin.PAY_PARTENERS_ORDER_ID with null as its last argument. Any other value
			// still dismisses the dialog, and a null payType throws before dismiss is reached.
			if (payType.equals("sms")) {
				BeldelinSdkMarket.AppotaSmsPurchase(
						(Activity) payContent,
						Beldelin.PAY_PARTENERS_ORDER_ID, null);
			} else if (payType.equals("card")) {
				BeldelinSdkMarket.AppotaCardPurchase(
						(Activity) payContent,
						Beldelin.PAY_PARTENERS_ORDER_ID, null);
			} else if (payType.equals("bank")) {
				BeldelinSdkMarket.AppotaBankPurchase(
						(Activity) payContent,
						Beldelin.PAY_PARTENERS_ORDER_ID, null);
			} else if (payType.equals("paypal")) {
				BeldelinSdkMarket.AppotaPaypalPurchase(
						(Activity) payContent,
						Beldelin.PAY_PARTENERS_ORDER_ID, null);
			}
			dismiss();
		}

		// zingMe充值方法
		@JavascriptInterface
		public void beldelinZingMe(String appIdOfZingCredits, String itemIDs,
				String itemNames, String itemQuantities, String itemPrices,
				String amount) {
			BeldelinUtil.logd(TAG, ":beldelinZingMe:" + appIdOfZingCredits + "|"
					+ itemIDs + "|" + itemNames + "|" + itemQuantities + "|"
					+ itemPrices + "|" + amount);
			// The item fields reach zingMePay as the page sent them, with the shared order id
			// added at the end.
			BeldelinSdkMarket.zingMePay(payContent, appIdOfZingCredits, itemIDs,
					itemNames, itemQuantities, itemPrices, amount,
					Beldelin.PAY_PARTENERS_ORDER_ID);
			dismiss();
		}

		// amazon充值方法
		@JavascriptInterface
		public void beldelinAmazon(String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinAmazon:" + goodsId);
			Beldelin.amazonPurchase((Activity) payContent, goodsId);
			dismiss();
		}

		@JavascriptInterface
		public void beldelinClose() {
			// Dismisses first and then reports, the same order the error and back-press paths use.
			dismiss();
			Beldelin.purchaseClose("BeldelinDialog beldelinClose");
		}
	}

	private class KlWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load each navigation itself, so links stay inside
			// the dialog.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error reported here ends the purchase screen instead of leaving an error
			// page open.
			dismiss();
			Beldelin.purchaseClose("BeldelinDialog Network received error");
		}

		/**
		 * 加载指定URL页面开始监听器，展示菊花
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

			// Runs for every page start, including later navigations, so the spinner can appear
			// again after the first load.
			mSpinner.show();
		}

		/**
		 * 加载指定URL页面结束监听器，消息菊花
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// Besides hiding the spinner, clears the container background and shows the WebView
			// that setUpWebView left invisible.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}
	}

	private class KlWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// A non-empty message is shown as a toast, and the result is cancelled and true
			// returned, so the WebView draws no dialog of its own. A null or empty message returns
			// false and falls back to the WebView's default alert handling.
			boolean isPrompt = false;
			// 支持JS本地化提示框
			if (message != null && !"".equals(message)) {
				isPrompt = true;
				BeldelinToastUtil.showMessage(payContent, message);
				result.cancel();
			}
			return isPrompt;

		}

		/**
		 * 加载进度小于100时菊花保持展示状态，加载进度等于100时菊花消息
		 */
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Also hides the spinner at full progress, so whichever of this and onPageFinished
			// comes first removes it.
			if (progress == 100) {
				mSpinner.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not close the dialog directly but asks for confirmation, using texts supplied
		// by Beldelin.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(Beldelin.NOTICE_LANAGE_1);
		builder.setPositiveButton(Beldelin.NOTICE_LANAGE_2,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Qualified so the payment dialog, not the confirmation alert, is
						// dismissed before the close is reported.
						BeldeLinDialog.this.dismiss();
						Beldelin.purchaseClose("BeldelinDialog onBackPressed");
					}
				});
		builder.setNegativeButton(Beldelin.NOTICE_LANAGE_3,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						/* User clicked Cancel */
					}
				});
		builder.create().show();
	}
}
