/*
 * Adapts ZME_ASyncGraphAPI.RequestListener so a subclass implements only the result callback. The
 * IO, null-pointer, JSON, file-not-found, malformed-URL and HTTP exception callbacks all forward
 * to one onException hook, and the progress and upload-cancel callbacks are empty.
 */
package com.beldelin.platform.android.gamecenter.zme;

import android.util.Log;

import com.android.zing.ZME_Error;
import com.android.zing.api.ZME_ASyncGraphAPI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.json.JSONException;

public abstract class BaseRequestListener implements ZME_ASyncGraphAPI.RequestListener {
	public static final String TAG = "BaseRequestListener";
	
	@Override
	public void onIOException(IOException e) {
		onException(e);
	}

	@Override
	public void onNullPointerException(NullPointerException e) {
		onException(e);
	}

	@Override
	public void onJsonException(JSONException e) {
		onException(e);
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		onException(e);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		onException(e);
	}

	/**
	 * Unlike the exception callbacks, a ZME_Error is not forwarded to onException; it is only
	 * logged at debug level with its stack trace, so a subclass that must react to it has to
	 * override this method.
	 */
	@Override
	public void onZmeError(ZME_Error e) {
		Log.d(TAG, "onZmeError - error happened!");
		Log.d(TAG, Log.getStackTraceString(e));
	}

	@Override
	public void onHttpException(HttpException e) {
		onException(e);
	}

	/** Called by each of the exception callbacks above; does nothing unless overridden. */
	public void onException(Exception e) {
	}

	@Override
	public void onProgressStarted(long lengthOfFile) {
	}

	@Override
	public int onProgress(int transferedBytes) {
		return 0;
	}

	@Override
	public void onProgressFinished() {
	}

	@Override
	public void onProgressError(String exception) {
	}

	@Override
	public void onCancelUpload() {
	}

}
