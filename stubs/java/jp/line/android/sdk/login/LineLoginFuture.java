/** Stand-in for LINE SDK 3.x LineLoginFuture: a login that finishes on the UI thread, a success with its token or a cancel. */
package jp.line.android.sdk.login;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.model.AccessToken;

public class LineLoginFuture {
	private final AccessToken accessToken;
	private final List<LineLoginFutureListener> listeners = new ArrayList<LineLoginFutureListener>();
	private Progress progress;

	public enum Progress {
		SUCCESS, CANCELED
	}

	/** Finishes with the token, or cancelled when it is null. */
	LineLoginFuture(final AccessToken accessToken) {
		this.accessToken = accessToken;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<LineLoginFutureListener> waiting;
				synchronized (LineLoginFuture.this) {
					progress = accessToken == null ? Progress.CANCELED : Progress.SUCCESS;
					waiting = new ArrayList<LineLoginFutureListener>(listeners);
					listeners.clear();
				}
				for (LineLoginFutureListener listener : waiting) {
					listener.loginComplete(LineLoginFuture.this);
				}
			}
		});
	}

	/** A listener added after the login finished is told at once. */
	public void addFutureListener(LineLoginFutureListener listener) {
		synchronized (this) {
			if (progress == null) {
				listeners.add(listener);
				return;
			}
		}
		listener.loginComplete(this);
	}

	public synchronized Progress getProgress() {
		return progress;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
