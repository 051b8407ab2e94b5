/*
 * Shows, full screen, the page whose address arrives in the "url" intent extra, in a WebView with
 * a thin progress bar above it. onCreate builds the view tree first, because initControl uses
 * webViewProgressBar and mWebView, which getView creates. initControl appends the product id,
 * writes the login cookies when the user entity holds both values, loads the page and exposes
 * WebAppInterface to scripts as "Android". Links outside Configs.CooikeDomian are handed to an
 * external ACTION_VIEW intent, and the back key steps through WebView history before closing the
 * activity.
 */
package com.beldelin.platform.android.floatbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.BeanUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebviewActivity extends Activity{
	private Activity mActivity;
	private ProgressBar webViewProgressBar;
	private WebView mWebView;
	private String mUrl;
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	     getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));  
	     // Window features must be requested before setContentView adds content; requesting one
	     // afterwards throws.
	     getWindow().requestFeature(Window.FEATURE_PROGRESS);
	     
	     LinearLayout view = getView();
	     setContentView(view);
	     view.requestFocus();
	     // The url is read after the views exist, because initControl needs both.
	     mUrl = getIntent().getStringExtra("url");
	     mActivity = this;
	     initControl();
	}
	  /**
	   * 页面的控制
	   */
	  private void initControl(){
		// Without a url there is nothing to show, so the activity closes at once.
		if(mUrl == null){
			finish();
		}else{
			webViewProgressBar.setIndeterminate(false);
	     	webViewProgressBar.setProgress(0);
	     	webViewProgressBar.setVisibility(View.VISIBLE);
	
		    mWebView.setWebChromeClient(new MyWebChromeClient());
		    mWebView.setWebViewClient(new MyWebViewCLient());
		    mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色  
		       
		    // A null user entity yields empty strings, which skips the cookie step below.
		    String klsso = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getKLSSO();
		    String klperson = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getKLPERSON();
		    // The parameter is joined with "&", so the url is expected to already carry a query.
		    // For example, "…/p?a=1" becomes "…/p?a=1&productId=…".
		    mUrl += "&productId=" + Beldelin.PRODUCT_ID;
		    if(klsso!=null && !klsso.equals("") &&
		    		klperson!=null && !klperson.equals("")){
			    klsso = "KL_SSO="+klsso+"; path=/; domain="+ Configs.CooikeDomian;
			    klperson = "KL_PERSON="+klperson+"; path=/; domain="+ Configs.CooikeDomian;
			    syncCookies(this, mUrl, klsso, klperson);
		    }
	
		    mWebView.loadUrl(mUrl);
		    mWebView.getSettings().setLoadsImagesAutomatically(true);
			mWebView.getSettings().setBuiltInZoomControls(false);//设置缩放
			mWebView.getSettings().setJavaScriptEnabled(true);// 支持js
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");// 设置字符编码
	        mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
			BeldelinUtil.logd("kunlunfloatbutton", mUrl);
		}
	  }
	  /*
	   * Writes the login cookies for the given url
	   */
	  private void syncCookies(Context ctx, String url, String klsso, String klperson) {
	    // createInstance must run before CookieSyncManager.getInstance below, which throws if no
	    // instance exists. sync() then flushes the two cookies so the WebView sends them with the
	    // first request.
	    CookieSyncManager.createInstance(ctx);
	    CookieManager cookieManager = CookieManager.getInstance();
	               
	    if(klsso!=null && !klsso.equals("") &&
	    		klperson!=null && !klperson.equals("")){
	        cookieManager.setAcceptCookie(true);
	        cookieManager.setCookie(url, klsso);
	        cookieManager.setCookie(url, klperson);
	        CookieSyncManager.getInstance().sync();
	    }
	
	  }
	
	private LinearLayout getView(){
              LinearLayout linearLayout = new LinearLayout(getApplicationContext());
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            		  LinearLayout.LayoutParams.MATCH_PARENT, 
            		  LinearLayout.LayoutParams.MATCH_PARENT);
              linearLayout.setLayoutParams(params);
              linearLayout.setOrientation(LinearLayout.VERTICAL);
              // An alpha of 00 makes this colour fully transparent, so the window's white
              // background shows through.
              linearLayout.setBackgroundColor(0X00F5F5F5);
              webViewProgressBar = new ProgressBar(getApplicationContext());
              LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
            		  LinearLayout.LayoutParams.MATCH_PARENT,
            		  dip2px(getApplicationContext(), 5));
              layoutparams.gravity = Gravity.CENTER;
              webViewProgressBar.setLayoutParams(layoutparams);
              // Clears the bar's internal mOnlyIndeterminate field, without which a default
              // ProgressBar keeps drawing in indeterminate mode and ignores setProgress.
              BeanUtils.setFieldValue(webViewProgressBar, "mOnlyIndeterminate", false);
              webViewProgressBar.setIndeterminate(false);  
              webViewProgressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));  
              webViewProgressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));  
              webViewProgressBar.setMinimumHeight(20);  
              webViewProgressBar.setMax(100);  
              webViewProgressBar.setVisibility(View.GONE);
              
              mWebView = new WebView(this);
	          // params is the same object already given to the container, so this gravity applies
	          // to both.
	          params.gravity = Gravity.CENTER;
	          mWebView.setLayoutParams(params);
	          mWebView.setBackgroundColor(0X00F5F5F5);
	          
              linearLayout.addView(webViewProgressBar);
        	  linearLayout.addView(mWebView);
              
              return linearLayout;
	}


	  /**
	   * WebView 的WebChromeClient
	   *  onJsAlert 以Toast显示消息
	   *
	   */
	  class MyWebChromeClient extends WebChromeClient{
			public boolean onJsAlert(WebView view, String url, String message, 
					final JsResult result){
					boolean issucc = false;
					// An empty message returns false, leaving the default alert handling.
					// Otherwise the message is shown as a toast, and cancel() completes the
					// script's alert call without a dialog.
					if (message != null && !"".equals(message)) {
							Toast.makeText(mActivity, message, Toast.LENGTH_SHORT)
									.show();
							result.cancel();
							issucc = true;
					}
					return issucc;
			}
			public void onProgressChanged(WebView view, int progress) {  
			    webViewProgressBar.setProgress(progress);  
			    // The bar hides at 100, and onPageStarted shows it again at 0 for the next page.
			    if (progress == 100) {  
			    	webViewProgressBar.setVisibility(View.GONE);  
			    }  
			
			}  
		};
	
	  /**
	   * WebView 的 WebViewClient
	   * mWebView 加载url出错时，显示错误页面，可由按钮关闭
	   */
	  class MyWebViewCLient extends WebViewClient{
			
			public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error page's button calls the bridge's finish() to close the activity.
				// Loading it with the failing url as both base and history url keeps that address
				// as the current entry.
				String innerHTML = "<html><head></head><body><center>"
						+ Configs.FLOAT_BUTTON_LANG_1
						+ "<button onclick='Android.finish()'>"
						+ Configs.FLOAT_BUTTON_LANG_2 + "</button></center></body></html>";
				view.loadDataWithBaseURL(failingUrl, innerHTML, "text/html",
						"UTF-8", failingUrl);
			
			}
			@SuppressLint({ "UseValueOf", "NewApi" })
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Downloads and pages off the platform's domain open outside, away from the page's Android bridge
				String host = Uri.parse(url).getHost();
				// A url without a host, or with a host not ending in Configs.CooikeDomian, goes to
				// an external viewer. For example, a host "a.b" with a domain value of "b" stays
				// inside. Both branches return true, so this client always handles the navigation
				// itself.
				if(url.contains("res.download.example") || host == null || !host.endsWith(Configs.CooikeDomian))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(intent); 
					return true;
				}
				else{
					view.loadUrl(url);
					return true;
				}
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				webViewProgressBar.setProgress(0);
				webViewProgressBar.setVisibility(View.VISIBLE); 
			}
	  }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Check if the key event was the Back button and if there's history
	  boolean ret = true;
	  // The back key is consumed in both cases: it goes back in history when possible and closes
	  // the activity otherwise.
	  if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
	      mWebView.goBack();
	      return ret;
	  }else if((keyCode == KeyEvent.KEYCODE_BACK) && !mWebView.canGoBack()){
		  finish();
		  return ret;
	  }
	  // If it wasn't the Back key, bubble up to the default system behavior
	  ret = super.onKeyDown(keyCode, event);
	  return ret;
	}
	
	/**
	 * Rounds to the nearest pixel: 5 dp at density 2 gives 10.5, cast to 10, and at density 1.5
	 * gives 8.0, cast to 8.
	 */
	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	}  
	
	public class WebAppInterface{
		Context mContext;
		
		/** Instantiate the interface and set the context */
		WebAppInterface(Context c){
			mContext = c;
		}
		
		/** Show a toast from the web page*/
		@JavascriptInterface
		public void showToast(String toast){
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
		
		@JavascriptInterface
		public void finish(){
			mActivity.finish();
		}
		
		// The page's calls come on the bridge's thread; the WebView is used on the UI thread
		@JavascriptInterface
		public boolean cangoback(){
			// The bridge thread blocks on get() until the UI thread has run the task. If this is
			// called on the UI thread, runOnUiThread runs the task at once, so get() returns
			// without waiting. Any failure yields false.
			FutureTask<Boolean> canGoBack = new FutureTask<Boolean>(new Callable<Boolean>() {
				public Boolean call() {
					return mWebView.canGoBack();
				}
			});
			runOnUiThread(canGoBack);
			try {
				return canGoBack.get();
			} catch (Exception e) {
				return false;
			}
		}
		
		@JavascriptInterface
		public void goback(){
			// This is posted to the UI thread and closes the activity when there is no history
			// left.
			runOnUiThread(new Runnable() {
				public void run() {
					if(mWebView.canGoBack()){
						mWebView.goBack();
					}else{
						mActivity.finish();
					}
				}
			});
		}
		@JavascriptInterface
		public void download(String packageName, String targetUrl) {
			BeldelinUtil.logd("kunlunfloatbutton_install", packageName + "|" + targetUrl);
			DownloadHelper.startDownload(mActivity, packageName, targetUrl);
		}
	}

}
