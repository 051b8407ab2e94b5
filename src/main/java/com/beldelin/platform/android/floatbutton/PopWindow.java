/*
 * Builds a horizontal strip of clickable items from a list of String or FloatViewItemsEntity
 * entries and shows it as an overlay window through WindowManager, to the side of a parent view.
 * stepColor and setData must be called before showPopWindow, because getView reads the colours and
 * tabsList at the moment the window is shown. isDisMiss records whether the strip is attached, so
 * showPopWindow adds it once and disMissPopWindow removes it once. Tapping an entity item opens
 * WebviewActivity with that item's url, and any tap then closes the strip. Item images come from
 * assets by file name, or are loaded asynchronously through ImageUtil with imageviewDefault as the
 * placeholder.
 */
package com.beldelin.platform.android.floatbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.ImageUtil;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PopWindow<T> extends View implements View.OnClickListener{

	private final String TAG = PopWindow.class.getName();
	private LinearLayout viewLayout;
	private int lColor;
	private int itemLdColor;
	private int itemLpColor;

	/**
	 * The position of each entry is the tag of its item view, which onClick uses as the index back
	 * into this list.
	 */
	private List<T> tabsList = new ArrayList<T>();
	private Context mContext;
	private WindowManager windowManager;
	/**
	 * True while the strip is not attached to the window manager; it starts true because nothing
	 * has been added yet.
	 */
	private boolean isDisMiss = true;
	private WindowManager.LayoutParams wmParams;
	private Bitmap imageviewDefault = null;
	private boolean alignLeft;
	/**
	 * Only this constructor sets mContext; with the other two it stays null until showPopWindow
	 * assigns it.
	 */
	public PopWindow(Context context) {
		super(context);
		mContext = context;
	}
	public PopWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PopWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * popuwindow的颜色
	 * @param lc 层底色
	 * @param ildc 子项的默认色
	 * @param ilpc 子项的按下色
	 */
	public void stepColor(int lc, int ildc, int ilpc){
		lColor = lc;
		itemLdColor = ildc;
		itemLpColor = ilpc;
	}
	public boolean wmIsDisMiss(){
		return isDisMiss;
	}
	public void setDisMiss(boolean dis){
		isDisMiss = dis;
	}
	/**
	 * 数据源
	 * @param datas
	 */
	public void setData(List<T> datas){
		// An empty list is ignored and the previous data is kept; a null list throws a
		// NullPointerException from size().
		if(datas.size() >= 1){
			tabsList = datas;
		}
	}
	/**
	 * 显示pop对话框
	 * @param context
	 * @param parent
	 * @param x 横向数值
	 * @param y 纵向数值
	 */
	public void showPopWindow(final Context context, View parent, int x , int y){
		mContext = context;
		// "window" is the value of Context.WINDOW_SERVICE. The strip's height is fixed from
		// Configs.popWindowHeight in dp and its width wraps the items. FLAG_NOT_FOCUSABLE leaves
		// key input with the window underneath.
		windowManager = (WindowManager) context.getSystemService("window");
		wmParams = new WindowManager.LayoutParams( 
				WindowManager.LayoutParams.WRAP_CONTENT,
				Utility.dip2px(mContext, Configs.popWindowHeight), 
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,//窗口位置
			    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		
		// Top-left gravity makes wmParams.x and y absolute pixel offsets from the screen's
		// top-left corner.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float targetW = dm.widthPixels;
		int xPos = 0;
		// A touch in the right half places the strip to the left of the parent. For example, with
		// a width of 1080, a parent width of 100 and three items of 120 px each, xPos = 1080 - 100
		// - 360 = 620, which puts the strip's right edge at 980, against a parent docked at the
		// right edge.
		if(x > targetW / 2){
			alignLeft = false;
		}else{
			alignLeft = true;
		}
		viewLayout = getView(context, tabsList);
		
		if(alignLeft == false){
			xPos = (int) (targetW - parent.getWidth() - (tabsList.size() * Utility.dip2px(mContext, Configs.popWindowItemWidth)));
		}else{
			// In the left half, the strip starts just past the parent's right edge, which assumes
			// the parent sits at x = 0.
			xPos = parent.getWidth();
		}
		wmParams.x = xPos;
		wmParams.y = y;
		try {
			// This guard keeps the same layout from being added twice, which the window manager
			// would reject.
			if (wmIsDisMiss()) {
		        windowManager.addView(viewLayout, wmParams);
		        setDisMiss(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
	/**
	 * 隐藏pop框
	 */
	public void disMissPopWindow(){
		try {
			if (!wmIsDisMiss()) {
				// The flag is set before removal, so the state still reads as dismissed even if
				// removeView throws.
				setDisMiss(true);
                windowManager.removeView(viewLayout);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * item的事件
	 */
	@Override
	public void onClick(View v) {
		// The tag is the Integer index stored by getItemView, so this assumes tabsList has not
		// been replaced since the strip was built.
		int tag = Integer.parseInt(v.getTag().toString());
		// A plain String item has no page to open
		if (tabsList.get(tag) instanceof FloatViewItemsEntity) {
			Intent intent = new Intent(mContext, WebviewActivity.class);
			intent.putExtra("url", ((FloatViewItemsEntity)tabsList.get(tag)).getLocationUrl());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
		// The strip is closed for every tapped item, including plain String items that open
		// nothing.
		disMissPopWindow();
	}
	/**
	 * 横向弹射层
	 * @param context
	 * @param tabs
	 * @return
	 */
	@SuppressLint("NewApi")
	private LinearLayout getView(Context context, List<T> tabs){
		LinearLayout layout = new LinearLayout(context);
	                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                                                 LinearLayout.LayoutParams.MATCH_PARENT, 
	                                                 LinearLayout.LayoutParams.MATCH_PARENT);
	                    params.gravity = Gravity.CENTER;
	                    layout.setLayoutParams(params);
	                    layout.setOrientation(LinearLayout.HORIZONTAL);
	                    layout.setBackgroundColor(lColor);
		for (int i = 0; i < tabs.size(); i++){
			if (i != tabs.size() - 1){
							LinearLayout layout2;
							String name = "";
							String imgUrl = "";
							// Entries of any other type produce no view, but the loop index still
							// advances, so the tags of later items stay equal to their positions
							// in tabsList.
							if(tabs.get(i) instanceof String){
								name = (String) tabs.get(i);
							}else if(tabs.get(i) instanceof FloatViewItemsEntity){
								name = ((FloatViewItemsEntity)tabs.get(i)).getName();
								imgUrl = ((FloatViewItemsEntity)tabs.get(i)).getImgUrl();
							}else{
								continue;
							}
							layout2 = getItemView(context, name, i, imgUrl);
							layout.addView(layout2);

			} else {
							LinearLayout layout2;
							String name = "";
							String imgUrl = "";
							if (tabs.get(i) instanceof String) {
								name = (String) tabs.get(i);
							} else if (tabs.get(i) instanceof FloatViewItemsEntity) {
								name = ((FloatViewItemsEntity) tabs.get(i)).getName();
								imgUrl = ((FloatViewItemsEntity) tabs.get(i)).getImgUrl();
							} else {
								continue;
							}
							layout2 = getItemView(context, name, i, imgUrl);
							layout.addView(layout2);

			}
		}
		return layout;
	}
	/**
	 * 子项的制作
	 * @param context
	 * @param text
	 * @return
	 */
	private TextView getTextView(Context context, String text){
		TextView textView = new TextView(context);
	                    // Weight 2 against the image's weight 1 sets how the two share the item's
	                    // vertical space. The text is white at 8 sp and sits on whatever
	                    // background its parent item has.
	                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2));
	                    textView.setText(text);
	                    textView.setTextColor(Color.WHITE);
	                    textView.setBackgroundColor(Color.TRANSPARENT);
	                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
	                    textView.setGravity(Gravity.CENTER);
		return textView;
	}
	/**
	 * 子项内部布局
	 * @param context
	 * @param text
	 * @param i
	 * @param imgUrl
	 * @return
	 */
	@SuppressLint("NewApi")
	private LinearLayout getItemView(Context context, String text, int i, String imgUrl){
		LinearLayout layout2 = new LinearLayout(context);
	                    // Each item is Configs.popWindowItemWidth dp wide, the same per-item width
	                    // that showPopWindow multiplies by the item count for the right-side
	                    // offset.
	                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                                                 Utility.dip2px(mContext, Configs.popWindowItemWidth), 
	                                                 LinearLayout.LayoutParams.MATCH_PARENT);
	                    params.gravity = Gravity.CENTER;
	                    layout2.setLayoutParams(params);
	                    layout2.setOrientation(LinearLayout.VERTICAL);
	                    layout2.addView(getImageView(context, imgUrl));
	                    layout2.addView(getTextView(context, text));
	                    layout2.setPadding(Utility.dip2px(context, 5), 
	                                                 Utility.dip2px(context, 3), 
	                                                 Utility.dip2px(context, 5), Utility.dip2px(context, 3));
	                    layout2.setTag(i);
	                    layout2.setClickable(true);
				
	                    // On API 16 and above, setBackground is looked up and called by
	                    // reflection. If the lookup or the call throws, the same default/pressed
	                    // drawable is applied through setBackgroundDrawable instead.
	                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
	    					Method setBackgroundMethod;
							try {
								setBackgroundMethod = layout2.getClass().getDeclaredMethod("setBackground", Drawable.class);
		    					setBackgroundMethod.invoke(layout2, 
		    							Utility.stepImagePress(new ColorDrawable(itemLdColor), new ColorDrawable(itemLpColor)));
							} catch (Exception e) {
								layout2.setBackgroundDrawable(Utility.stepImagePress(new ColorDrawable(itemLdColor), new ColorDrawable(itemLpColor)));
							} 
	    				}else{
	    					layout2.setBackgroundDrawable(Utility.stepImagePress(new ColorDrawable(itemLdColor), new ColorDrawable(itemLpColor)));
	    				}
	                    // The click listener is this PopWindow, so every item's tap goes to
	                    // onClick, which reads the tag set above.
	                    layout2.setOnClickListener(this);
		
		return layout2;
	}
	/**
	 * 网络图象的获取
	 * @param context
	 * @param imageUrl
	 * @return
	 */
	private ImageView getImageView(Context context, String imageUrl){
		ImageView img = new ImageView(context);
	                    // Only the last path segment of the url is used, looked up in assets with
	                    // a leading slash. Web loading is tried only when no bundled image of that
	                    // name exists.
	                    String[] spliteTmp = imageUrl.split("/");
	                    Bitmap bitmap = Utility.getBitmapFromAssets(mContext, "/"+spliteTmp[spliteTmp.length-1]);
	                    if(bitmap == null){
	                    	getImageFromWeb(img, imageUrl);
	                    }else{
	                    	img.setImageBitmap(bitmap);
	                    }
	                    
	                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
	                    param.gravity = Gravity.CENTER;
	                    img.setLayoutParams(param);
		return img;
	}
	/**
	 * 更换该默认的图象显示
	 * @param bitmap
	 */
	public void setDefaultLoadImage(Bitmap bitmap){
		imageviewDefault =bitmap;
	}
	/**
	 * This receives each asynchronously loaded bitmap together with its target view. A null view
	 * is logged instead of letting the exception escape.
	 */
	ImageUtil.ImageCallback imageCallback = new ImageUtil.ImageCallback() {
		
		@Override
		public void loadImage(Bitmap bitmap, String imagePath, ImageView img) {
			try{
				img.setImageBitmap(bitmap);
			}catch(NullPointerException  e){
				BeldelinUtil.logd("error", "ImageView = null");
			}
		}
	};
	/**
	 * 获取网络图象
	 * @param img
	 * @param imageUrl
	 */
	public void getImageFromWeb(ImageView img, String imageUrl){
		// A missing or empty url shows imageviewDefault directly, which is null unless
		// setDefaultLoadImage was called.
		if(imageUrl == null || imageUrl.equals("")){
			img.setImageBitmap(imageviewDefault);
		}else{
			ImageUtil.setThumbnailView(imageUrl, img, mContext, imageCallback, false, imageviewDefault);
		}
	}
	/**
	 * 测试statusbar
	 * @return
	 */
	public boolean isStatusBarHiden(){
		Rect outRect = new Rect(); 
		getWindowVisibleDisplayFrame(outRect);
		// The heights match when the visible frame takes the whole display height, meaning nothing
		// such as a status bar is taking space at the top.
		return getResources().getDisplayMetrics().heightPixels == outRect.height();
	}
	/**
	 * 获取statusbarHeight
	 * @param context
	 * @return
	 */
	public int getStatusBarHeight(Context context){
        Class<?> c = null;  
        Object obj = null;  
        java.lang.reflect.Field field = null;  
        int x = 0, statusBarHeight = 0;  
        try {  
            // Reads the platform's internal status_bar_height resource id by reflection and
            // converts it to pixels. Any failure along the way is printed, and the method then
            // returns 0.
            c = Class.forName("com.android.internal.R$dimen");  
            obj = c.newInstance();  
            field = c.getField("status_bar_height");  
            x = Integer.parseInt(field.get(obj).toString());  
            statusBarHeight = context.getResources().getDimensionPixelSize(x);  
        } catch (Exception e1) {  
            e1.printStackTrace();  
        } 
        return statusBarHeight;
    }

}
