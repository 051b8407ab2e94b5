/*
 * Fetches a list of ads from the ad server, downloads each ad's picture into an in-memory cache
 * backed by files on external storage, and rotates the pictures as an overlay on the game's
 * activity. showStartAd calls init, which resets state, builds the request URLs from app and
 * device details and runs loadAdInfo on a background pool. loadAdInfo then queues one image task
 * per ad through loadAllImg. Meanwhile a Runnable on the Handler polls adList for ads whose
 * bitmapKey has been set and shows them through showView. The fields showing, loading and each
 * ad's bitmapKey are shared between pool threads and that Runnable, and dismiss removes the
 * overlay, clears the list and cancels pending callbacks.
 */
package com.beldelin.platform.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for loading ad images to show them on Game's activity.
 */
public class BeldelinAdView
{
	private static final String TAG = "com.beldelin.platform.android.BeldelinAdView";
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built object.
	 */
	private static volatile BeldelinAdView defaultInstance = null;
	private static String API_UEL = "https://api.adserver.example/index.php";

	private static final String PREFS_FILE = "beldelin_adview";
	private static final String PREFS_DEVICE_ID = "device_id";

	/**
	 * Limits the hard cache to 10 bitmaps; the value halved only sets the initial capacity of both
	 * maps.
	 */
	private static final int HARD_CACHE_CAPACITY = 10;
	/**
	 * Static, so bitmaps evicted from the hard cache stay reachable until the garbage collector
	 * clears the soft references.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY / 2);

	private Activity act;
	private RelativeLayout main, content;
	/**
	 * new Handler() binds to the Looper of the thread that first calls getInstance; showThread
	 * runs there and touches views, so that first call has to come from the main thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Cached pool whose threads all run at MAX_PRIORITY; it runs the ad-list request and one
	 * download task per ad.
	 */
	private ExecutorService maxPriorityExec = Executors.newCachedThreadPool(new ThreadFactory()
	{
		@Override
		public Thread newThread(final Runnable r)
		{
			final Thread t = new Thread(r);
			t.setPriority(Thread.MAX_PRIORITY);
			return t;
		}
	});

	private String startUrl, clickUrl, displayUrl, setupUrl;
	private int height, width, totalTime, index, viewId;
	/**
	 * showing is 0 before any ad appears, 1 while ads rotate, 2 after dismiss and 3 after a click
	 * opened a webview. loading is 0 before the request, 1 while it runs or after it failed, and
	 * 1000 once the ad list is parsed.
	 */
	private int showing, loading;
	/**
	 * A CopyOnWriteArrayList, so pool threads can add ads while showThread iterates over the list.
	 */
	private List<AdInfo> adList;
	private Runnable showThread;

	/*
	 * An anonymous implementation of LinkedHashMap that used for caching Bitmap
	 * files.
	 */
	private final HashMap<String, Bitmap> mHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true)
	{
		private static final long serialVersionUID = 3833863979646942588L;

		@Override
		protected boolean removeEldestEntry(final Map.Entry<String, Bitmap> eldest)
		{
			// Example: putting an 11th bitmap makes size() 11, so the least recently used one
			// moves to the soft cache and is removed here.
			if (size() > HARD_CACHE_CAPACITY)
			{
				// Remove the Entry from hard cache to SoftReference cache when
				// HARD_CACHE_CAPACITY is reached.
				mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			}
			else
				return false;
		}
	};

	private class AdInfo
	{
		public String imgUrlH;
		public String imgUrlV;
		public String adId;
		public long lastModified;
		public int gravity;
		public int openType;
		public ImageView image = null;
		/**
		 * Stays null until the image task has decoded and cached the picture; showThread skips ads
		 * with a null key.
		 */
		public String bitmapKey = null;
		/**
		 * Ensures the display event is sent once per ad for each load, not on every rotation.
		 */
		public boolean hasShow = false;
	}

	public static BeldelinAdView getInstance()
	{
		if (defaultInstance == null)
		{
			synchronized (BeldelinAdView.class)
			{
				if (defaultInstance == null)
				{
					defaultInstance = new BeldelinAdView();
				}
			}
		}
		return defaultInstance;
	}

	/**
	 * The ad ids in aid are joined with commas into the aids parameter of the start request.
	 */
	public void showStartAd(Context act, String... aid)
	{
		this.init(act, aid);
		this.showThread = new Runnable()
		{
			public void run()
			{
				// showing > 1 covers both a dismissed view (2) and an open webview (3).
				if ((showing > 1) || BeldelinAdView.this.act.isFinishing())
				{
					dismiss();
					return;
				}

				// The server has answered and the list is empty, so waiting longer is pointless.
				if ((loading == 1000) && (adList.size() < 1))
				{
					dismiss();
					return;
				}

				// Wraps the rotation back to the first ad after the last one.
				if (index >= adList.size())
				{
					index = 0;
				}
				// Picks the first ad from index onward whose picture is ready; ads still
				// downloading are skipped until a later tick.
				for (int i = index; i < adList.size(); i++)
				{
					final AdInfo info = adList.get(i);
					if (info.bitmapKey == null)
					{
						continue;
					}

					index = i;
					info.image.setImageBitmap(getBitmapFromCache(info.bitmapKey));
					showView(info.image, info.gravity);
					if (!info.hasShow)
					{
						info.hasShow = true;
						addLog(displayUrl + info.adId);
					}
					showing = 1;
					break;
				}
				// Moves past the ad just shown so the next tick starts at the one after it.
				index++;
				// Polls every 200 ms until the first ad is shown, then keeps each ad for 8000 ms.
				// Example: with no picture ready, the 25th tick brings totalTime to 5000 and the
				// view is dismissed; once showing is 1 the limit no longer applies.
				final int time = (showing == 0) ? 200 : 8000;
				totalTime += time;
				if ((totalTime >= 5000) && (showing == 0))
				{
					dismiss();
					return;
				}
				mHandler.postDelayed(showThread, time);
			}
		};
		mHandler.post(showThread);
	}

	public void showPauseAd(Context act)
	{
		// No pause ad is shown
	}

	public void showExitAd(Context act, Beldelin.OnExitCompleteListener listener)
	{
		// No exit ad exists, so the listener completes at once.
		listener.onComplete();
	}

	public boolean isShowing()
	{
		// True only while ads rotate and the overlay is attached and visible.
		return (showing == 1) && (main.isShown());
	}

	/**
	 * Also called first by init, so an earlier run's overlay, list and callbacks are gone before
	 * new state is set.
	 */
	public void dismiss()
	{
		if (main != null)
		{
			main.removeAllViews();
			main.setVisibility(View.GONE);
			try
			{
				if (main.getParent() != null)
					((ViewGroup) main.getParent()).removeView(main);
			} catch (final Exception e)
			{
			}
			main = null;
		}
		if (adList != null)
			adList.clear();
		if (showThread != null)
			mHandler.removeCallbacks(showThread);

		// Marks the view dismissed, so a showThread tick already running stops on its next check.
		showing = 2;
		System.gc();
	}

	private BeldelinAdView init(Context act, String... aid)
	{
		// dismiss sets showing to 2; the assignments below reset it to 0 for the new run.
		this.dismiss();
		this.act = (Activity) act;
		showing = 0;
		loading = 0;
		totalTime = 0;
		index = 0;
		viewId = 0;
		adList = new CopyOnWriteArrayList<AdInfo>();

		final SharedPreferences prefs = act.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Read before getDeviceUuid stores an id, so null means no id has been stored yet and the
		// setup event is sent.
		final String deviceId = prefs.getString(PREFS_DEVICE_ID, null);

		String pid = Beldelin.PRODUCT_ID;
		// Without a configured product id, falls back to the last one saved in the prefs.
		if ((pid == null) || ("".equals(pid)))
			pid = act.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString("productId", "");
		else
		{
			act.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putString("productId", pid).commit();
		}
		height = act.getResources().getDisplayMetrics().heightPixels;
		width = act.getResources().getDisplayMetrics().widthPixels;
		// Common query string shared by the start, display, click and setup URLs.
		String apiUrl = API_UEL + "?pid=" + pid + "&use_device=1" + "&package=" + this.act.getPackageName() + "&version=" + Build.VERSION.RELEASE;
		apiUrl += "&device_num=" + getDeviceUuid(act) + "&mac_addr=" + getMac(act);

		startUrl = apiUrl + "&act=client.start&area=" + getArea(act) + "&network=" + getNetwork(act) + "&height=" + height + "&width=" + width + "&aids=" + TextUtils.join(",", aid);
		// Display and click URLs end with ad_id= so the ad id is appended when the event is sent.
		displayUrl = apiUrl + "&act=client.display&ad_id=";
		clickUrl = apiUrl + "&act=client.click&ad_id=";
		setupUrl = apiUrl + "&act=client.setup";
		//user start ad
		if (deviceId == null)
			this.addLog(setupUrl);

		loadAdInfo();
		return this;
	}

	private void loadAdInfo()
	{
		// Only one request per init; init resets loading to 0.
		if (loading != 0)
			return;
		loading = 1;
		maxPriorityExec.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					final String jsonstring = BeldelinUtil.openUrl(startUrl, "GET", null, "");
					// An empty answer leaves loading at 1, so showThread gives up after 5 seconds.
					if ((jsonstring == null) || ("".equals(jsonstring)))
						return;

					final JSONObject json = BeldelinUtil.parseJson(jsonstring);
					final int retCode = json.optInt("retcode", -1);
					final JSONArray data = (json.has("data") ? json.getJSONArray("data") : null);

					if ((retCode != 0) || (data == null) || (data.length() < 1))
						return;

					for (int i = 0; i < data.length(); i++)
					{
						final JSONObject oj = data.getJSONObject(i);
						final AdInfo ad = new AdInfo();
						ad.adId = oj.optString("id", "");
						ad.imgUrlH = oj.optString("horizontal_pic", "");
						ad.imgUrlV = oj.optString("vertical_pic", "");
						ad.lastModified = oj.optLong("up_time", 0);
						// show position 1 - center_center, 2 - center_top, 3 -
						// center_bottom
						final int position = oj.optInt("display_position", 0);
						// Position 2 yields TOP | CENTER, 3 yields BOTTOM | CENTER and any other
						// value CENTER alone.
						ad.gravity = (position == 2 ? Gravity.TOP : (position == 3 ? Gravity.BOTTOM : 0)) | Gravity.CENTER;
						// open type 1 - open webview, others - open browser
						ad.openType = oj.optInt("open_type", 0);
						// The view is built now but gets its bitmap from showThread; its maximum
						// size is the screen size read in init.
						ad.image = new ImageView(act);
						ad.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ad.image.setAdjustViewBounds(true);
						ad.image.setMaxHeight(height);
						ad.image.setMaxWidth(width);
						ad.image.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								// A click opens the server's click URL for this ad, so the server
								// sees the click.
								openUrl(ad.openType, clickUrl + ad.adId);
							}
						});
						if (adList != null)
							adList.add(ad);
					}
					// Set only after every entry has been parsed; an exception leaves loading at
					// 1.
					loading = 1000;

					if ((adList != null) && (adList.size() > 0))
						loadAllImg();

				} catch (final FileNotFoundException fe)
				{
					BeldelinUtil.logd(TAG, "loadAd : FileNotFoundException");
				} catch (final MalformedURLException me)
				{
					BeldelinUtil.logd(TAG, "loadAd : MalformedURLException");
				} catch (final IOException e)
				{
					BeldelinUtil.logd(TAG, "loadAd : IOException");
				} catch (final JSONException je)
				{
					BeldelinUtil.logd(TAG, "loadAd : JSONException");
				}
			}
		});
	}

	private void loadAllImg()
	{
		if ((adList == null) || (adList.size() < 1))
			return;
		try
		{
			// One task per ad, so pictures download in parallel and may finish in any order;
			// showThread still follows list order.
			for (final AdInfo ad : adList)
			{
				maxPriorityExec.execute(new Runnable()
				{
					public void run()
					{
						// The screen shape read in init picks the picture: taller than wide uses
						// the vertical one.
						ad.bitmapKey = cacheBitmapFromUrl((height > width) ? ad.imgUrlV : ad.imgUrlH, ad.lastModified);
					}
				});
			}
		} catch (final Exception e)
		{
		}
	}

	/**
	 * Returns the cache key, an MD5 of the URL plus its extension that also names the file on
	 * disk, or null when no bitmap could be obtained.
	 */
	private String cacheBitmapFromUrl(String imgUrl, long lastModified)
	{
		Bitmap bitmap = null;
		// An ad without the picture for this orientation has no image
		if (TextUtils.isEmpty(imgUrl))
			return null;
		// Example: md5Str is 32bit, hex(hash(img.jpg));
		String fileName = BeldelinUtil.md5(imgUrl) + imgUrl.substring(imgUrl.lastIndexOf("."));

		final boolean cached;
		synchronized (mHardBitmapCache)
		{
			// A hit only in the hard cache skips the download; the key is returned as is.
			cached = mHardBitmapCache.get(fileName) != null;
		}
		if (!cached)
		{
			final File path = new File(Environment.getExternalStorageDirectory() + "/beldelin/adimg/");
			// True only when storage is writable and the cache directory exists or could be
			// created.
			final boolean state = (isWrite() && (path.exists() || (path.mkdirs())));

			// Set external storage as cache directory 
			final File imgFile = new File(path, fileName);
			try
			{
				InputStream is;
				BufferedInputStream bis;
				
				// The file is reused only when its modification time in seconds is later than the
				// ad's up_time; example: up_time 1000 and a file modified at 1,200,000 ms gives
				// 1200 > 1000.
				if (isRead() && imgFile.exists() && (imgFile.lastModified() / 1000 > lastModified))
				{
					bis = new BufferedInputStream(new FileInputStream(imgFile));
				}
				else
				{
					is = new URL(imgUrl).openStream();
					// A missing file reports lastModified 0, so it is always older than a positive
					// up_time and the download is saved; otherwise the bitmap is decoded straight
					// from the network stream.
					if (state && (imgFile.lastModified() / 1000 < lastModified))
					{
						final FileOutputStream fos = new FileOutputStream(imgFile);
						try
						{
							final byte[] buffer = new byte[1024];
							for (int len; (len = is.read(buffer)) != -1;)
							{
								fos.write(buffer, 0, len);
							}
						} finally
						{
							fos.close();
							is.close();
						}
						// Decodes from the saved copy because the network stream has been
						// consumed.
						bis = new BufferedInputStream(new FileInputStream(imgFile));
					}
					else
						bis = new BufferedInputStream(is);
				}
				
				BeldelinUtil.logd(TAG, "End loading images:" + imgUrl);

				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// inPurgeable and inInputShareable let older Android versions drop and re-decode
				// pixel memory; newer versions ignore them.
				options.inPurgeable = true;
				options.inInputShareable = true;

				bitmap = BitmapFactory.decodeStream(bis, null, options);

				BeldelinUtil.logd(TAG, "End decodeStream:" + bitmap);

				bis.close();

				// If decodeStream may be illegal images, delete illegal images
				if ((bitmap == null) && state && imgFile.exists())
					imgFile.delete();

				if (bitmap != null)
				{
					// Cache hold on hard reference
					synchronized (mHardBitmapCache)
					{
						// If another task cached the same file meanwhile, the first bitmap is
						// kept.
						if (!mHardBitmapCache.containsKey(fileName))
							mHardBitmapCache.put(fileName, bitmap);
					}
				}
			} catch (final MalformedURLException e)
			{
				BeldelinUtil.logd(TAG, "cacheBitmapFromUrl : MalformedURLException");
			} catch (final IOException e)
			{
				BeldelinUtil.logd(TAG, "cacheBitmapFromUrl : IOException");
			}
			// A null key tells showThread to skip this ad.
			if (bitmap == null)
				fileName = null;
		}
		return fileName;
	}

	/**
	 * Checks the hard cache first, then the soft cache; a soft entry whose bitmap was collected is
	 * removed, and null comes back when both miss.
	 */
	private Bitmap getBitmapFromCache(String fileName)
	{
		synchronized (mHardBitmapCache)
		{
			final Bitmap bitmap = mHardBitmapCache.get(fileName);
			if (bitmap != null)
			{
				// Bitmap found in hard cache
				// Move element to the most recent position, so that it is removed last
				mHardBitmapCache.remove(fileName);
				// Re-putting the entry makes it the most recently used, so removeEldestEntry
				// evicts it last.
				mHardBitmapCache.put(fileName, bitmap);
				return bitmap;
			}
		}

		// Then try the soft reference cache
		final SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(fileName);
		if (bitmapReference != null)
		{
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null)
			{
				// Bitmap found in soft cache
				return bitmap;
			}
			else
				mSoftBitmapCache.remove(fileName);
		}

		return null;
	}

	private void openUrl(int openType, String targetUrl)
	{
		// 1 - open webview, others - open browser
		if (openType == 1)
		{
			// Stops the rotation and makes isShowing return false while the page is open.
			showing = 3;
			// The page stays until its close button: the rotation stops here
			mHandler.removeCallbacks(showThread);
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			final WebView webView = new WebView(act);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			// Keep navigation inside the webview
			webView.setWebViewClient(new WebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setLayoutParams(lp);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.loadUrl(targetUrl);
			// Gravity 0 leaves the overlay's earlier gravity in place.
			showView(webView, 0);
		}
		else
		{
			final Uri uri = Uri.parse(targetUrl);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Any other open type hands the URL to whatever app handles ACTION_VIEW.
			act.startActivity(intent);
		}
	}

	private boolean isRead()
	{
		final String state = Environment.getExternalStorageState();
		// Readable when mounted either read-write or read-only.
		return (Environment.MEDIA_MOUNTED.equals(state)) || (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}

	private boolean isWrite()
	{
		final boolean permiss = hasPermiss(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final String state = Environment.getExternalStorageState();
		// Writable only with the permission declared and the storage mounted read-write.
		return permiss && Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Checks only the permissions declared in the app manifest, not whether the user granted them
	 * at runtime.
	 */
	private boolean hasPermiss(String permiss)
	{
		boolean bRet = false;
		try
		{
			final PackageInfo packageInfos = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_PERMISSIONS);
			final String[] permissions = packageInfos.requestedPermissions;
			if ((permissions == null) || (permissions.length == 0))
				return bRet;// Permission denial
			for (final String p : permissions)
			{
				if (p.equals(permiss))
				{
					bRet = true;
					break;
				}
			}
		} catch (final PackageManager.NameNotFoundException e)
		{
		}
		return bRet;
	}

	/**
	 * Builds a fresh content layout with the view and a 30 dp close button aligned to its right
	 * edge, then puts it into the reused main overlay and attaches it to the activity; any
	 * exception leaves the screen as it was.
	 */
	private void showView(View view, int gravity)
	{
		try
		{
			if (main == null)
				main = new RelativeLayout(act);

			content = new RelativeLayout(act);
			content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			content.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			content.setVerticalGravity(Gravity.CENTER_VERTICAL);

			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// A view can have only one parent, and the same ImageView is shown again on each
			// rotation.
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
			content.addView(view, lp);

			// Ids count up from 1 so the close button's ALIGN_RIGHT rule can refer to the view.
			view.setId(++viewId);
			final RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(BeldelinUtil.dip2px(act, 30), BeldelinUtil.dip2px(act, 30));
			lp2.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());

			final Button close = new Button(act);
			close.setBackgroundResource(android.R.drawable.btn_dialog);
			close.getBackground().setAlpha(200);
			close.setGravity(Gravity.CENTER);
			close.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dismiss();
				}
			});
			content.addView(close, lp2);

			if (gravity > 0)
				main.setGravity(gravity);

			main.removeAllViews();
			main.addView(content);
			main.setVisibility(View.VISIBLE);

			act.addContentView(main, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} catch (final Exception e)
		{
		}
	}

	private String getArea(final Context act)
	{
		String ret = "";
		// Without READ_PHONE_STATE declared, the area is sent empty.
		if (hasPermiss(Manifest.permission.READ_PHONE_STATE))
			ret = BeldelinUtil.getLocalSimOperator(act);

		return ret;
	}

	/**
	 * Stores the derived UUID in the prefs, so device_num stays the same across launches. A null
	 * android id makes getBytes throw and lands in the catch, giving a random UUID.
	 */
	private String getDeviceUuid(final Context act)
	{
		UUID uuid = null;
		final SharedPreferences prefs = act.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		final String id = prefs.getString(PREFS_DEVICE_ID, null);

		if (id != null)
		{
			// Use the ids previously computed and stored in the prefs file
			uuid = UUID.fromString(id);
		}
		else
		{
			// If no cache, derive the uuid from the android id
			final String androidId = BeldelinUtil.getLocalAndroidId(act);
			try
			{
				// "9774d56d682e549c" is a known shared android id, so fall back
				// to the telephony device id, or a random UUID if it is missing
				if (!"9774d56d682e549c".equals(androidId))
				{
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				}
				else if (hasPermiss(Manifest.permission.READ_PHONE_STATE))
				{
					final String deviceId = BeldelinUtil.getLocalDeviceId(act);
					uuid = (deviceId != null) ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
				}
			} catch (final Exception ee)
			{
				// On any failure, use a randomly generated UUID instead
				uuid = UUID.randomUUID();
			}

			// Write the value out to the prefs file
			if (uuid != null)
				prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
		}
		// If the shared android id is seen and READ_PHONE_STATE is not declared, uuid stays null,
		// nothing is stored and an empty string is sent.
		return uuid != null ? uuid.toString() : "";
	}

	private String getNetwork(final Context act)
	{
		String ret = "";
		if (hasPermiss(Manifest.permission.ACCESS_NETWORK_STATE))
		{
			ret = BeldelinUtil.getLocalNetwordTypeName(act);
		}
		return ret;
	}

	private String getMac(final Context act)
	{
		String ret = "";
		if (hasPermiss(Manifest.permission.ACCESS_WIFI_STATE))
		{
			ret = BeldelinUtil.getLocalMacAddress(act);
		}
		return ret;
	}

	private void addLog(final String logUrl)
	{
		// Each event gets its own thread; the response body is ignored and failures are only
		// logged.
		new Thread()
		{
			public void run()
			{
				try
				{
					BeldelinUtil.openUrl(logUrl, "GET", null, "");
				} catch (final MalformedURLException me)
				{
					BeldelinUtil.logd(TAG, "addLog : MalformedURLException :" + logUrl);
				} catch (final IOException e)
				{
					BeldelinUtil.logd(TAG, "addLog : IOException :" + logUrl);
				}
			}
		}.start();
	}
}
