/*
 * Shows an image as its own floating window through WindowManager, lets the user drag it, and on
 * release flies it sideways to a screen edge. Touches reach onTouchEvent, which starts the edge
 * flight on ACTION_UP, and then go to a GestureDetector whose listener moves the window during a
 * scroll and reports taps. Image changes, window add and remove, and flight steps run through
 * interHandler, so the AlignScreenTask thread only posts messages. The edge target is saved as an
 * "x-y" string in the default SharedPreferences and read back into the shared wmParams during
 * setup.
 */
package com.beldelin.platform.android.floatbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beldelin.platform.android.floatbutton.common.Utility;

public class FloatButtonView extends ImageView {
	
	/****主要的属性******/
	private Bitmap ic_default;
	private Bitmap ic_scrolled;
	/**
	 * showPressImage picks between the two pressed images by which half of the screen holds the
	 * view's left edge.
	 */
	private Bitmap ic_pressed_left;
	private Bitmap ic_pressed_right;
	private WindowManager wm;
	/**
	 * Holds the window's size, type, flags, position and gravity; drags, flights and restore all
	 * change this one object and then push it with updateViewLayout.
	 */
	private WindowManager.LayoutParams wmParams;
	/**
	 * Guards addView and removeView so each runs once per show and hide cycle.
	 */
	private boolean floatButtonViewIsShow = false;//FloatButtonView现时是否显示
	private int floatButtonStatus = 0;//FloatButtonView现时的状态, 0:一般/normal 1:按下/press 2:滚动/scroll
	private GestureDetector gestureDetector;
	private AlignScreenTask alignScreenTask;
	private OnUserEventListener eventListener;
	//是否正飞动中, 或被用户拖动.
    private boolean isFlying = false;//正在往边上飞时为true. 用户拖动时也经过IsFlying为true来表示.
	
	/**
	 * Flight step; its obj is an "x-y" string that fly parses.
	 */
	private static final int msgFLY = 10; //移动
	private static final int msgIconDefault = 0;
	private static final int msgIconPressed = 1;
	private static final int msgIconScrolled = 2;
	private static final int msgIconShow = 100;
	private static final int msgIconHide = 200;
	private static final int msgIconAlterMsg = 400;
	private static final int msgIconAlterMsgHide = 401;
	
	
	/**
	 * Static, so every instance shares it; each setup overwrites it with getStatusBarHeight.
	 */
	public static int statusBarHeight = 0;//状态栏的高度
    public static boolean isStatusBarHide = false;//状态栏是否隐藏
    
    public static final String PREF_FLOAT_BTN_LAYOUT_PARAM = "FLOAT_BTN_LAYOUT_PARAM";
    
	/****构造函数******/
    public FloatButtonView(Context context) {
    	super(context);
        setup(context);
    }
    
    public FloatButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }
    
    public FloatButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }
    
    private void setup(Context context){
        wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// FLAG_NOT_FOCUSABLE keeps key input with the window behind; width and height come from
		// Configs in dp and are converted to pixels.
		wmParams = new WindowManager.LayoutParams(
				Utility.dip2px(context,Configs.floatButtonViewWidth),Utility.dip2px(context,Configs.floatButtonViewHeight),
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		gestureDetector = new GestureDetector(context,new CustomOnGestureListener());
		
		statusBarHeight = getStatusBarHeight(context);
		// Must run after wmParams is built, because it writes the saved position into it.
		this.restoreFloatBtnPreference();
    }
    
    
    public void setOnUserEventListener(OnUserEventListener listener){
    	this.eventListener = listener;
    }
    
    public boolean isFlying(){
    	return this.isFlying ;
    }
    
    
    /**
     * 发送显示提醒区的消息
     */
    public void showAlertMsg() {
    	this.interHandler.sendEmptyMessage(msgIconAlterMsg);
    }
    
    /**
     * 发送隐藏提醒区的消息
     */
    public void hideAlertMsg() {
    	this.interHandler.sendEmptyMessage(msgIconAlterMsgHide);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			// Only a button in the normal state switches to the pressed image; after a drag the
			// status is 2, so the scrolled image stays until the flight ends.
			if(this.floatButtonStatus == 0){
				this.interHandler.sendEmptyMessage(msgIconPressed);
				
			}
			// This runs before the gesture detector sees ACTION_UP, so for a tap onAlignScreen
			// fires before onClick.
			this.alignScreen(event);
			break;
		default:
			break;
    	}
    	return gestureDetector.onTouchEvent(event);
    }
    
    @SuppressWarnings("deprecation")
	private void alignScreen(MotionEvent event){
    	if(this.alignScreenTask != null){
    		// A sleeping flight thread catches the InterruptedException, sees makeBreak at its
    		// next loop check and stops.
    		alignScreenTask.makeBreak = true;
    		try {
				alignScreenTask.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
    		// Drops step messages the old flight already queued, so they cannot pull the window
    		// back once the new flight starts.
    		interHandler.removeMessages(msgFLY);
    	}
    	
    	float x = event.getRawX();
		float y = event.getRawY() - (isStatusBarHiden()?0:statusBarHeight);
		float mTouchStartX = event.getX();
		float mTouchStartY = event.getY();
		// rawX minus the touch offset inside the view gives the view's left edge on screen; for
		// example, rawX 700 and getX 30 give 670.
		int m_x = (int) (x - mTouchStartX);
		int m_y = (int) (y - mTouchStartY);
		int t_x = 0;
		int t_y = (int) (y - mTouchStartY);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// A release right of centre targets the larger display dimension, otherwise x 0; on a
		// 1080x1920 portrait screen, rawX 700 > 540 gives t_x 1920.
		if(x > (dm.widthPixels/2)){
			if(dm.widthPixels > dm.heightPixels){
				t_x = dm.widthPixels;
			}else{
				t_x = dm.heightPixels;
			}
		}
		this.alignScreenTask = new AlignScreenTask(m_x,m_y,t_x,t_y);
		this.alignScreenTask.start();
		
		// Only the target is saved, so the button reappears at the edge even if the flight was cut
		// short; y is clamped at 0 as the flight does, so the saved "x-y" stays two parts.
		saveFloatBtnPreference(t_x,t_y < 0 ? 0 : t_y);
		if(this.eventListener != null){
			eventListener.onAlignScreen(m_x, m_y, t_x, t_y);
		}
    }
    
    public void showDefaultImage(){
    	this.floatButtonStatus = 0;
    	this.setImageBitmap(ic_default);
    }
    
    public void showPressImage(){
    	this.floatButtonStatus = 1;
    	int[] location = new int[2];
    	this.getLocationOnScreen(location);
    	DisplayMetrics dm = this.getResources().getDisplayMetrics();
    	float targetW = dm.widthPixels;
    	if(location[0] > targetW/2){
    		this.setImageBitmap(ic_pressed_right);
    	}else{
    		this.setImageBitmap(ic_pressed_left);
    	}
    }
    
    public void showScrollImage(){
    	this.floatButtonStatus = 2;
    	this.setImageBitmap(ic_scrolled);
    }
    
    public void flushImage(){
    	// Redraws the default image only when the button is idle and on screen, so it does not
    	// replace a pressed or scrolled image.
    	if(this.floatButtonStatus == 0 && this.floatButtonViewIsShow){
    		showDefaultImage();
    	}
    }

	public void setDefaultImage(Bitmap iconDefault) {
		this.ic_default = iconDefault;
	}

	public void setScrolledImage(Bitmap iconScroll) {
		this.ic_scrolled = iconScroll;
	}

	public void setPressedLeftImage(Bitmap iconPressLeft) {
		this.ic_pressed_left = iconPressLeft;
	}
	
	public void setPressedRightImage(Bitmap iconPressRight) {
		this.ic_pressed_right = iconPressRight;
	}
	
	/**
	 * 显示FloatButton
	 */
	public void show(){
		this.interHandler.sendEmptyMessage(msgIconShow);
	}
	
	/**
	 * 隐藏FloatButton
	 */
	public void hide(){
		this.interHandler.sendEmptyMessage(msgIconHide);
	}
		
	/**
	 * 显示FloatButton悬浮球
	 */
	private void showInternal(){
		try{
			// Sets the default image even when the button is already shown, which also resets the
			// status to 0.
			showDefaultImage();
			if(!this.floatButtonViewIsShow){
				// If addView throws, the flag stays false, so a later show tries again.
				this.wm.addView(this, wmParams);
				this.floatButtonViewIsShow = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void hideInternal(){
		try{
			if(this.floatButtonViewIsShow){
				wm.removeView(this);
				this.floatButtonViewIsShow = false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新悬浮球的位置坐标
	 */
	public void updateFloatBtnPosition(int x,int y){
		try{
			this.wmParams.x = x;
			this.wmParams.y = y;
			// Exceptions, such as from a view that is not attached, are ignored, so only wmParams
			// is changed.
			this.wm.updateViewLayout(this, wmParams);
		}catch(Exception e){
		}
	}
	
	
	
	/**
	 * 动画: 飞动
	 */
	private void fly(Message msg){
		try{
			// The "x-y" format splits into two parts only while both numbers are non-negative,
			// which is why the flight clamps x and y at 0 before sending.
			String[] xyArray = msg.obj.toString().split("-");
			updateFloatBtnPosition(Integer.valueOf(xyArray[0]), Integer.valueOf(xyArray[1]));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler interHandler = new Handler(){
    	public void handleMessage(Message msg){
    		switch(msg.what){
    		case msgIconDefault:
    			// A pressed button keeps its pressed image when a flight ends.
    			if(FloatButtonView.this.floatButtonStatus != 1){
    				FloatButtonView.this.showDefaultImage();
    			}
    			break;
    		case msgIconPressed:
    			FloatButtonView.this.showPressImage();
    			break;
    		case msgIconScrolled:
    			FloatButtonView.this.showScrollImage();
    			break;
    		case msgFLY:
   				FloatButtonView.this.fly(msg);
    			break;
    		case msgIconShow:
    			FloatButtonView.this.showInternal();
    			break;
    		case msgIconHide:
    			FloatButtonView.this.hideInternal();
    			break;
    		}
    	}
    };
	
	
	
	
	
	public boolean isStatusBarHiden(){
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);
		// Equal heights mean the visible frame fills the whole display, so no status bar takes
		// space; the shared static field is updated as well.
		isStatusBarHide = this.getResources().getDisplayMetrics().heightPixels == rect.height();
		return FloatButtonView.isStatusBarHide;
	}
	
	private void saveFloatBtnPreference(int t_x,int t_y){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		sp.edit().putString(PREF_FLOAT_BTN_LAYOUT_PARAM,t_x + "-" + t_y).commit();
	}
	
	private void restoreFloatBtnPreference(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		String value = sp.getString(PREF_FLOAT_BTN_LAYOUT_PARAM, "");
		if(value != null && value.length() > 0){
			String[] p = value.split("-");
			// Only a value with exactly two parts is applied; otherwise x and y keep the
			// LayoutParams defaults.
			if(p != null && p.length == 2){
				this.wmParams.x = Integer.valueOf(p[0]);
				this.wmParams.y = Integer.valueOf(p[1]);
			}
		}else{
			// With nothing saved, the button starts one third of the way down the screen, and x
			// stays at its default.
			this.wmParams.y = this.getResources().getDisplayMetrics().heightPixels/3;
		}
		// TOP|LEFT makes x and y offsets from the top-left corner, which matches the raw screen
		// coordinates used by drags and flights.
		this.wmParams.gravity = Gravity.TOP | Gravity.LEFT;
	}
	
	/**
	 * 使用默认位置构造时, 设置悬浮球默认位置
	 * @param left
	 * @param top
	 */
	public void setpFloatButtonLocation(int left,int top) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		String value = sp.getString(PREF_FLOAT_BTN_LAYOUT_PARAM, "");
		// A saved position takes priority; this only writes wmParams, so it takes effect at the
		// next addView or updateViewLayout.
		if(value == null || value.length() <= 0){
			this.wmParams.x = left;
			this.wmParams.y = top;
		}
	}
	
	
	public static int getStatusBarHeight(Context ctx){
		float d = ctx.getResources().getDisplayMetrics().density;
		// Converts a fixed 25 dp to pixels; for example, density 3.0 gives 75.
		return Math.round(25 * d);
	}
	
	
	public boolean getFloatButtonIsShowStatus(){
		return this.floatButtonViewIsShow;
	}
	
	public void setFloatButtonStatus(int status){
		this.floatButtonStatus = status;
	}
	
	public WindowManager.LayoutParams getWmParams() {
		return wmParams;
	}
	
	
	public interface OnUserEventListener {
		/**
		 * 用户拖动View
		 * @param x
		 * @param y
		 */
		void onMove(int x, int y);
		/**
		 * 用户点击View
		 */
		void onClick();
		/**
		 * 对齐屏幕. 有可能用户在悬浮球刚点中, 一下又弹到让屏幕了, 这中间没有拖动而已, 需要注意点击的情况
		 * @param x
		 * @param y
		 * @param t_x
		 * @param t_y
		 */
		void onAlignScreen(int x,int y, int t_x,int t_y);
	}
	
	
	private class CustomOnGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			interHandler.sendEmptyMessage(msgIconScrolled);
			boolean isStatusbarHiden = isStatusBarHiden();
			// Subtracting where the drag began inside the view keeps that point under the finger;
			// grabbed 20 px in with the finger at rawX 500, x becomes 480.
			FloatButtonView.this.wmParams.x = (int) (e2.getRawX() - e1.getX());
			// Subtracts the status bar height as alignScreen does, so drag and flight agree on y.
			FloatButtonView.this.wmParams.y = (int) (e2.getRawY() - e1.getY() - (isStatusbarHiden?0:FloatButtonView.statusBarHeight));
			try{
				wm.updateViewLayout(FloatButtonView.this, wmParams);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Set on every scroll step; only AlignScreenTask clears it, when the flight started on
			// release ends.
			isFlying = true;
			if(FloatButtonView.this.eventListener != null){
				FloatButtonView.this.eventListener.onMove(wmParams.x, wmParams.y);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// GestureDetector calls this only for a release without a scroll, so a drag never
			// reports a click.
			if(FloatButtonView.this.eventListener != null){
				FloatButtonView.this.eventListener.onClick();
			}
			return super.onSingleTapUp(e);
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}
	}

	
	
	
	/**
	 * Moves the window sideways toward toX in 2 px steps at a fixed y, posting each step to
	 * interHandler.
	 */
	private class AlignScreenTask extends Thread {
		
		/**
         * 线程被打断时为true, 程序自动获取. 会自我停止
         */
        public volatile boolean makeBreak = false;
        /**
         * 飞动起点与目的地
         */
		private int fromX;
		private int toX;
		private int toY;
		/**
		 * Only x moves; y is held at toY, clamped at 0.
		 */
		public AlignScreenTask(int x,int y,int t_x,int t_y){
			fromX = x;
			toX = t_x;
			toY = t_y < 0 ? 0:t_y;
		}
		
		@Override
		public void run() {
			int begin_speed = 16;
			int begin_x = fromX;
			// The loop takes ceil(distance/2) steps: from 670 to 0 it takes 335, and from 671 it
			// takes 336, ending at -1, which is then clamped.
			int absolute = Math.abs(fromX - toX);
			 isFlying = true;
			while(absolute > 0) {
				if (makeBreak) {
                	isFlying = false;
                    break;
                }
				
				Message msg = new Message();
				msg.what = msgFLY;
				begin_x += fromX > toX ? -2 : 2;
				// Clamping at 0 stops a leftward overshoot from adding a minus sign that would
				// break the split in fly.
				msg.obj = (begin_x < 0 ? 0 : begin_x) + "-" + toY;
				interHandler.sendMessage(msg);
				
				absolute -= 2;
				// The thread sleeps 14, 12 and so on down to 2 ms, then 1 ms for each later step,
				// so the flight starts slowly and then speeds up.
				begin_speed -= 2;
				try {
					Thread.sleep(begin_speed > 0 ? begin_speed : 1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isFlying = false;
			// The handler decides the final image: the default, unless the button is still
			// pressed.
			interHandler.sendEmptyMessageDelayed(msgIconDefault, 0);
			
		}
	}
}
