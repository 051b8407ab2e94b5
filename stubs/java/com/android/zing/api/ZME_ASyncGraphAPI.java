/** Stand-in for ZingMe SDK ZME_ASyncGraphAPI: the listener type of the SDK's asynchronous graph requests. */
package com.android.zing.api;

import com.android.zing.ZME_Error;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.json.JSONException;

public class ZME_ASyncGraphAPI {

	public interface RequestListener {
		void onComplete(Object data);

		void onIOException(IOException e);

		void onNullPointerException(NullPointerException e);

		void onJsonException(JSONException e);

		void onFileNotFoundException(FileNotFoundException e);

		void onMalformedURLException(MalformedURLException e);

		void onZmeError(ZME_Error e);

		void onHttpException(HttpException e);

		void onProgressStarted(long lengthOfFile);

		int onProgress(int transferedBytes);

		void onProgressFinished();

		void onProgressError(String exception);

		void onCancelUpload();
	}
}
