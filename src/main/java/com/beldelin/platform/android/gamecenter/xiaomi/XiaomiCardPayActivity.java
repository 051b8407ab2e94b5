/*
 * Screen built entirely in code for paying with a prepaid carrier card through the Xiaomi
 * platform: a carrier spinner, card number, password and amount fields, and a buy button. It needs
 * orderId and customData extras, such as those XiaomiSdk.purchaseCard supplies, and reads them
 * once in onCreate. Clicking the button sends the form to miCardPay, whose result code is passed
 * as a message to the handler. Success shows a toast and closes the screen, the listed failure
 * codes show the code and keep the form open, and other codes are dropped.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnCardPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.CardType;

public class XiaomiCardPayActivity extends Activity {
	/**
	 * Order must match the positions onItemSelected maps: 0 to CMCC, 1 to UNICOM, 2 to TELECOM.
	 */
	private String[] carrierNames = new String[]{"移动", "联通", "电信"};

	/**
	 * Starts as CMCC to match position 0, the spinner's first selection, so buying without
	 * touching the spinner uses that carrier.
	 */
	private CardType cardType = CardType.CMCC;

	private EditText numEditText;
	private EditText passEditText;
	private EditText amountEditText;

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		final Spinner mSpinner = new Spinner(this);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carrierNames);
		mSpinner.setAdapter(adapter);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 15;
		lp.topMargin = 20;
		layout.addView(mSpinner, lp);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Any position outside 0 to 2 leaves the previous card type in place.
				if (position == 0) {
					cardType = CardType.CMCC;
				} else if (position == 1) {
					cardType = CardType.UNICOM;
				} else if (position == 2) {
					cardType = CardType.TELECOM;
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});
		final LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		final TextView tv = new TextView(this);
		tv.setText("卡号");
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18);
		layout2.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.numEditText = new EditText(this);
		this.numEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.weight = 1;
		layout2.addView(this.numEditText, lp1);
		layout.addView(layout2, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final LinearLayout layout3 = new LinearLayout(this);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		final TextView tv1 = new TextView(this);
		tv1.setText("密码");
		tv1.setTextColor(Color.WHITE);
		tv1.setTextSize(18);
		layout3.addView(tv1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.passEditText = new EditText(this);
		this.passEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.weight = 1;
		layout3.addView(this.passEditText, lp2);
		layout.addView(layout3, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final LinearLayout layout4 = new LinearLayout(this);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		final TextView tv2 = new TextView(this);
		tv2.setText("金额");
		tv2.setTextColor(Color.WHITE);
		tv2.setTextSize(18);
		layout4.addView(tv2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.amountEditText = new EditText(this);
		this.amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		// Caps the amount text at five characters, so a full field such as 99999 stays well within
		// int range for parseInt.
		this.amountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		final LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.weight = 1;
		layout4.addView(this.amountEditText, lp3);
		layout.addView(layout4, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final Button button = new Button(this);
		button.setText("充值卡购买");
		layout.addView(button, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final Intent intent = getIntent();
		// Read once here and captured by the click listener; getExtras returns null if the
		// activity was started without extras.
		final String orderId = intent.getExtras().getString("orderId");
		final String customData = intent.getExtras().getString("customData");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (cardType == null) {
					return;
				}
				int amount = 0;
				final String strAmount = amountEditText.getText().toString();
				// An empty field leaves amount at 0 instead of calling parseInt on an empty
				// string, which would throw.
				if (strAmount != null && strAmount.length() > 0) {
					amount = Integer.parseInt(strAmount);
				}
				// Arguments in order: card number, password, order id, custom data, carrier,
				// amount.
				final CardBuyInfo cardBuyInfo = new CardBuyInfo(numEditText.getText().toString(), passEditText.getText().toString(), orderId, customData, cardType, amount);
				MiCommplatform.getInstance().miCardPay(XiaomiCardPayActivity.this, cardBuyInfo, new OnCardPayProcessListener() {
					@Override
					public void finishCardPayProcess(final int code) {
						// Only these eight failure codes and 0 produce any feedback; every other
						// code returns without a message.
						switch (code) {
							// card pay failure codes
							case -20006:
							case -20005:
							case -20004:
							case -20003:
							case -20002:
							case -20001:
							case -20000:
							case -18003:
								// obtainMessage boxes code into msg.obj, which handleMessage
								// unboxes under what 20000.
								XiaomiCardPayActivity.this.handler.sendMessage(XiaomiCardPayActivity.this.handler.obtainMessage(20000, code));
								return;
							case 0:
								XiaomiCardPayActivity.this.handler.sendEmptyMessage(10000);
								return;
							default:
								return;
						}
					}
				});
			}
		});
	}

	/**
	 * Created during construction on the thread that builds the activity, so the no-argument
	 * Handler uses that thread's looper, and the toasts and finish run there whichever thread
	 * calls the pay listener. 10000 means success and 20000 a failure carrying the code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 10000:
					Toast.makeText(XiaomiCardPayActivity.this.getApplicationContext(), "您的充值已成功", Toast.LENGTH_SHORT).show();
					// Finish only on success; after a failure the screen stays open so the user
					// can correct the fields and try again.
					XiaomiCardPayActivity.this.finish();
					break;
				case 20000:
					final int ecode = (Integer) msg.obj;
					Toast.makeText(XiaomiCardPayActivity.this.getApplicationContext(), "购买失败:" + ecode, Toast.LENGTH_LONG).show();
					break;
				default:
			}
		}
	};
}
