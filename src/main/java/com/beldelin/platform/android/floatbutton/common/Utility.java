/*
 * Static helpers for loading and sizing images and for building report parameters.
 * getBitmapFromAssets opens an asset under the AssetsDirName prefix and falls back to the
 * AssetsDefaultDirName prefix, then hands the stream to decodeStream. bitmapResize, dip2px and
 * px2dip fit images and sizes to the screen density. stepImagePress pairs two drawables into a
 * background that changes when pressed. getScreenParams and getDeviceAndUserInfo each return a
 * query-string fragment starting with "&", read from the display metrics and from the shared
 * Beldelin.BELDELIN_USER_ENTITY.
 */
package com.beldelin.platform.android.floatbutton.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class Utility {
	/**
	 * Prefix joined directly to the asset name with no separator in between, so a folder prefix
	 * must carry its own trailing slash; getBitmapFromAssets tries this location first.
	 */
	public static String AssetsDirName = "";
	/**
	 * Fallback prefix, used only when opening the file under AssetsDirName throws IOException.
	 */
	public static String AssetsDefaultDirName = "";
	
	/**
	 * 图片尺寸自适应
	 * 
	 * @param resBitmap
	 *            需要缩放的bitmap
	 * @param width
	 *            缩放后需要的尺寸的大小
	 * @return
	 */
	public static Bitmap bitmapResize(Bitmap resBitmap, float width) {
		int res_width = resBitmap.getWidth();
		int res_height = resBitmap.getHeight();
		// The height keeps the source aspect ratio, so scaleHeight works out equal to scaleWidth;
		// a 200x100 bitmap with width 50 gives m_height 25 and both scales 0.25, for a 50x25
		// result.
		float m_height = width * res_height / res_width;
		float scaleWidth = width / res_width;
		float scaleHeight = m_height / res_height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The true flag asks for filtering while scaling, for a smoother result.
		Bitmap resizeBmp = Bitmap.createBitmap(resBitmap, 0, 0, res_width,
				res_height, matrix, true);
		return resizeBmp;
	}

	/**
	 * 尺寸自适应
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest whole number:
		// 11dp at density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 25px at density 2 is 12.5, plus 0.5 truncates to 13.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 获取assets目录下的图片对象
	 * 
	 * @param context
	 * @param imgUrl
	 * @return
	 */
	public static Bitmap getBitmapFromAssets(Context context, String imgUrl) {
		Bitmap bitmap = null;
		try {

			// Only an IOException from opening the file, such as a missing file, triggers the
			// default-prefix attempt below; a stream that opens but does not decode returns null
			// with no fallback.
			InputStream is = context.getAssets().open(AssetsDirName + imgUrl);
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = decodeStream(bis);

		} catch (IOException e) {
			/**
			 * 目录或imgUrl图片不存在时则采用默认目录下的图片
			 */
			try {
				InputStream is = context.getAssets().open(AssetsDefaultDirName + imgUrl);
				BufferedInputStream bis = new BufferedInputStream(is);
				// If this open also fails, the error is dropped and null is returned.
				bitmap = decodeStream(bis);
			} catch (IOException e2) {
			}

		}

		return bitmap;
	}
	
	/**
	 * Decodes at full size with sample size 1 and closes the stream afterwards. A failure on close
	 * is ignored and the bitmap already decoded is still returned; data that BitmapFactory cannot
	 * decode yields null.
	 */
	public static Bitmap decodeStream(BufferedInputStream bis) {
		Bitmap bitmap = null;
		try {
			
			/**
			 * 设置BitmapFactory.Options属性
			 */
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;  //控制图片的缩放，表示原始图片的缩小比例，1为不缩放
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(bis, null, options);

			bis.close();

		} catch (IOException e) {
		}

		return bitmap;
	}
	
	

	/**
	 * 列出assets中该目录下的所有文件
	 * 
	 * @param dirFrom
	 *            要列出的目录
	 */
	public static ArrayList<String> listFiles(Context context, String dirFrom) {
		Resources res = context.getResources();
		AssetManager am = res.getAssets();
		try {
			ArrayList<String> list = new ArrayList<String>();
			// AssetManager.list gives bare names, not full paths. A null array or an IOException
			// makes the method return null, while an empty folder gives an empty list.
			String fileList[] = am.list(dirFrom);
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					// 列出文件
					list.add(fileList[i]);
				}
			} else {
				return null;
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * 设置各个状态的背景图片
	 * 
	 * @param defaultColor
	 * @param pressColor
	 * @return
	 */
	public static StateListDrawable stepImagePress(Drawable defaultColor,
			Drawable pressColor) {
		StateListDrawable sd = new StateListDrawable();

		// 第一个参数代表状态组合 后面的是图片

		sd.addState(new int[] { android.R.attr.state_pressed }, pressColor);
		// The empty state set matches every state, and StateListDrawable uses the first entry that
		// matches. This default must therefore come after the pressed entry, or the pressed image
		// would never show.
		sd.addState(new int[] {}, defaultColor);

		return sd;
	}
	
	/**
	 * 获取上报参数
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// widthPixels / xdpi divides an int by a float, giving the physical width in inches; it is
		// squared here to get the diagonal by Pythagoras.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);

		BigDecimal _inches = BigDecimal.valueOf(screenInches);
		// Rounds the diagonal to whole inches: 1080x1920 at 400 dpi both ways gives 2.7 and 4.8
		// inches, a diagonal of about 5.51, reported as 6.
		_inches = _inches.setScale(0, RoundingMode.HALF_UP);

		// 长为高,宽为宽
		String _screen = (dm.heightPixels > dm.widthPixels) ? dm.widthPixels
				+ "*" + dm.heightPixels : dm.heightPixels + "*" + dm.widthPixels;

		// The shorter side always comes first, so the example above yields
		// "&screen=1080*1920&inches=6" in either orientation.
		return "&screen=" + _screen + "&inches=" + _inches.toString();
	}

	/**
	 * 用户ID, SSO, 人ID和设备ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceAndUserInfo(Context context) {
		// Each value starts empty, so a null user entity or an exception part way through still
		// yields all four keys, each holding whatever was read before the failure.
		String imei = "";
		String userId = "";
		String klsso = "";
		String klperson = "";
		try {
			imei = BeldelinUtil.getDeviceUuid(context);
			if (Beldelin.BELDELIN_USER_ENTITY != null) {
				userId = Beldelin.BELDELIN_USER_ENTITY.getUserId();
				klsso = Beldelin.BELDELIN_USER_ENTITY.getKLSSO();
				klperson = Beldelin.BELDELIN_USER_ENTITY.getKLPERSON();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String rst = "&deviceId=" + imei + "&userId=" + userId + "&klsso="
				+ klsso + "&klperson=" + klperson;
		return rst;
	}
}
