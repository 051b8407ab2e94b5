/*
 * Starts a ZC_ZCredits billing request and reports its outcome as a message string to
 * Beldelin.purchaseClose. Although it runs as an AsyncTask, doInBackground only posts a Runnable
 * to the activity's UI thread, where requestBill is called, and then returns null at once. The
 * task therefore finishes before billing does, and onPostExecute receives nothing. The billing
 * listener turns each outcome (not enough money, credits error, completion, cancel, dialog error)
 * into exactly one purchaseClose call.
 */
package com.beldelin.platform.android.gamecenter.zme;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.android.zing.ZME_ZC_BillingListener;
import com.android.zing.dialog.ZME_DialogError;
import com.android.zingcredits.ZC_ZCredits;
import com.beldelin.platform.android.Beldelin;

	/**
	 *  AsyncTask that starts a Zing Credits billing request on the UI thread
	 */

	class RequestBilling extends AsyncTask<String, Void, String> {
				
		private Activity mActivity = null;
		private ZC_ZCredits mAsyncZingCredits = null;
		private String mencodeData = "";
		private String mappIdOfZingCredits = "";
		private String mState = "";
		/**
		 * The values are only held here until doInBackground posts the request, and state is
		 * passed to requestBill unchanged.
		 */
		public RequestBilling(Activity _activity, ZC_ZCredits AsyncZingCredits, String appIdOfZingCredits, String encode_data, 
				String state) {
			this.mActivity = _activity;
			this.mAsyncZingCredits = AsyncZingCredits;
			this.mappIdOfZingCredits = appIdOfZingCredits;
			this.mencodeData = encode_data;
			this.mState = state;
		}

		
		/**
		 * Do nothing
		 * */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Posts the Zing Credits billing request to the UI thread
		 * */
		protected String doInBackground(String... args) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Call to zing credits for billing
					mAsyncZingCredits.requestBill(mActivity, mappIdOfZingCredits, mencodeData, mState, new ZME_ZC_BillingListener(){

									
						public void onZingCreditsNoEnoughMoney(String state){
							String error = "User don't have enough money";
							Beldelin.purchaseClose(error);
						}

							
						public void onZingCreditsError(String code, String error){
							// The code parameter is dropped and only the error text is prefixed
							// and forwarded; for example, error "timeout" becomes "Error exception
							// : timeout".
							error = "Error exception : " + error;
							// handle error at here
							Beldelin.purchaseClose(error);
							Log.d("123", "onError=" + error);
						}

									
						@Override
						public void onZingCreditsComplete(String bill_no, String state) {
							String ret = "Payment success with billNo=" + bill_no;
							Beldelin.purchaseClose(ret);
						}

									
						@Override
						public void onZingCreditsCancel(String state) {
							String error = "User cancel payment";
							Beldelin.purchaseClose(error);
						}

									
						@Override
						public void onError(ZME_DialogError e) {
							String error = e.getMessage();
							Beldelin.purchaseClose(error);
							Log.d("123", "onError=" + e.getMessage());

						}

					});
				}
			});

			return null;
		}

		/**
		Do nothing
		* */
		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(final String error) {
		}
	}
