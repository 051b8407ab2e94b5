/** Stand-in for Appota SDK (asdk) SMSClickListener: told which SMS choice of an in-app payment the user picked. */
package com.appota.asdk.core;

import com.appota.asdk.model.SMSPayment;

public interface SMSClickListener {
	void onSMSClick(SMSPayment payment, int position);
}
