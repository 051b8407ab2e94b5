package com.beldelin.platform.android.floatbutton.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beldelin.platform.android.BeldelinUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote images for image views: the download runs off the UI thread and the loaded image
 * is handed to the caller's callback on the UI thread.
 */
public class ImageUtil {
	private static final String TAG = ImageUtil.class.getName();
	/**
	 * At most three downloads run at once, and further requests wait in the queue.
	 */
	private static final ExecutorService loader = Executors.newFixedThreadPool(3);
	/**
	 * Loader threads write this map while callers read it, hence the concurrent map. Entries stay
	 * for the life of the process.
	 */
	private static final Map<String, Bitmap> cached = new ConcurrentHashMap<String, Bitmap>();

	public interface ImageCallback {
		void loadImage(Bitmap bitmap, String imagePath, ImageView img);
	}

	/**
	 * Shows the default image in the view, then loads the image at imageUrl and hands it to the
	 * callback. With cache set, an image loaded before is handed over at once, and a newly loaded
	 * one is kept for the next call. An image that cannot be loaded leaves the default image.
	 */
	public static void setThumbnailView(final String imageUrl, final ImageView img, Context context,
			final ImageCallback callback, final boolean cache, Bitmap defaultImage) {
		// ConcurrentHashMap rejects null keys, so when cache is set, imageUrl must not be null.
		Bitmap known = cache ? cached.get(imageUrl) : null;
		if (known != null) {
			// A cached image reaches the callback synchronously on the caller's thread, and the
			// default image is never shown.
			callback.loadImage(known, imageUrl, img);
			return;
		}
		// The callback gets the URL and the view back, so it can tell which request an image
		// belongs to.
		img.setImageBitmap(defaultImage);
		loader.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(imageUrl);
				if (bitmap == null) {
					return;
				}
				if (cache) {
					cached.put(imageUrl, bitmap);
				}
				// The result is posted to the main looper, so the callback always runs on the UI
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.loadImage(bitmap, imageUrl, img);
					}
				});
			}
		});
	}

	private static Bitmap load(String imageUrl) {
		try {
			URLConnection conn = new URL(imageUrl).openConnection();
			// Allows 15 s to connect and 15 s per read. Passing either limit ends in an
			// IOException, and the default image stays.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			try {
				return Utility.decodeStream(new BufferedInputStream(is));
			} finally {
				is.close();
			}
		} catch (IOException e) {
			BeldelinUtil.logd(TAG, "setThumbnailView: " + imageUrl + ": " + e);
			return null;
		}
	}
}
