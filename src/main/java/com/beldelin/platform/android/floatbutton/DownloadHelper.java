/*
 * Reports, once, that a package opened for download has been set up. startDownload stores a report
 * URL under the package name, then opens downloadUrl with ACTION_VIEW. setupComplete later reads
 * that URL back from the same private preferences and sends it as an async GET.
 */
package com.beldelin.platform.android.floatbutton;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class DownloadHelper {
	
	private static final String TAG = DownloadHelper.class.getName();

	public static void startDownload(Context context, String packageName, String downloadUrl) {
		// Joins the Configs base URL, the package name and the device and user details; it is sent
		// later, from setupComplete, not here.
		String complateUrl = Configs.InstallActUrl+"&packageName="+packageName+Utility.getDeviceAndUserInfo(context);
		// Keyed as setupComplete looks it up: trimmed and lowercased.
		context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(packageName.trim().toLowerCase(), complateUrl).commit();
		Uri uri = Uri.parse(downloadUrl);  
	    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
	    context.startActivity(intent);
	}
	
	public static void setupComplete(final Context context, Uri data) {
		// For a "package:com.example.app" Uri the scheme-specific part is "com.example.app".
		final String packageName = data.getSchemeSpecificPart().trim().toLowerCase();
		String url = context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(packageName,null);
		// With no stored URL, such as for a package never passed to startDownload, nothing is
		// sent.
		if(!TextUtils.isEmpty(url)) {
			Beldelin.asyncRequest(url, null, "GET", new Beldelin.RequestListener() {
				
				@Override
				public void onMalformedURLException(MalformedURLException e) {
				}
				
				@Override
				public void onIOException(IOException e) {
				}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException e) {
				}
				
				@Override
				public void onComplete(String response) {
					// The entry is removed only on success; the failure callbacks leave it, so a
					// later call for the same package sends the request again.
					context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().remove(packageName).commit();
				}
			});
		}
	}
}
