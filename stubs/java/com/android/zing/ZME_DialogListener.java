/** Stand-in for ZingMe SDK ZME_DialogListener: told how the sign-in screen ended. */
package com.android.zing;

import android.os.Bundle;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_DialogListener {
	void onCancel();

	void onZmeError(ZME_Error e);

	void onError(ZME_DialogError e);

	void onComplete(Bundle values);
}
