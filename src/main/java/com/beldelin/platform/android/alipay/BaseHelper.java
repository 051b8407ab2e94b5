package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The Alipay flow's dialogs.
 */
public class BaseHelper {

	/** A message dialog with an OK button. */
	public static void showDialog(Activity context, String strTitle, String strText, int icon) {
		// context must be an Activity, since an AlertDialog needs an activity window to show in.
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setIcon(icon);
		tDialog.setTitle(strTitle);
		tDialog.setMessage(strText);
		// A null listener means the OK button only closes the dialog.
		tDialog.setPositiveButton("确定", null);
		tDialog.show();
	}

	/** Shows a progress dialog and returns it, for the caller to dismiss. */
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		// The dialog is already showing when it is returned. With cancelable false, only the
		// caller's dismiss closes it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
