/*
 * Runs a service that shows a floating button with a popup menu over the host app and keeps them
 * in step with what is on screen. Each start intent goes to a ServiceHandler on a private
 * HandlerThread, which runs doWork. doWork checks the top running task every 200 ms and loops
 * until onDestroy clears isWorking. While the user is logged in, a separate thread polls a message
 * URL and posts each changed response to mHandler. mHandler swaps the button image and the popup
 * items. The static button, popup and last-seen package and activity are shared by the worker
 * loop, the polling thread and the handler.
 */
package com.beldelin.platform.android.floatbutton;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用程序后台服务
 * 
 */
@SuppressLint("Registered")
public class BackgroundService extends Service {

	private final String TAG = BackgroundService.class.getName();
    /**
     * Static so the worker loop, the message handler and the popup listeners all act on the same
     * button and popup.
     */
    public static FloatButtonView floatBtn;
    public static PopWindow<FloatViewItemsEntity> popWindow = null;
    /**
     * Both start empty, so the first pass of doWork cannot take the "came from another package"
     * branch.
     */
    public static String lastOpenPkg = "";
    public static String lastTopActivity = "";
    /**
     * Stops a second polling thread from starting, and ends the polling loop when onDestroy sets
     * it to false.
     */
    private volatile boolean isRunning = false;
    private String retString;
    /**
     * Holds the previous response body; it starts null, so the first response never equals it and
     * is always dispatched.
     */
    private String lastRetString;

    /**
     * Created without a Looper, so it binds to the thread that builds the service; messages from
     * the polling thread are therefore handled there rather than on the polling thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String ret;
                switch (msg.what) {
                    case 0:
                        if (msg.obj == null || msg.obj.equals("")) {
                            break;
                        }
                        ret = (String) msg.obj;
                        JSONObject jsonObject = BeldelinUtil.parseJson(ret);
                        // A retcode of 0 selects the default image; any other value, or a missing
                        // retcode, selects the message image.
                        if (jsonObject.has("retcode") && jsonObject.getInt("retcode") == 0) {
                            BackgroundService.floatBtn.setDefaultImage(Utility.getBitmapFromAssets(BackgroundService.this.getApplicationContext(), "/floatButtonDefault.png"));
                        } else {
                            BackgroundService.floatBtn.setDefaultImage(Utility.getBitmapFromAssets(BackgroundService.this.getApplicationContext(), "/floatButtonMessage.png"));
                        }
                        BackgroundService.floatBtn.flushImage();
                        if (jsonObject.has("items")) {
                            String items = jsonObject.getString("items");
                            // Popup items are replaced only when the response carries a non-empty
                            // items array and the popup already exists; otherwise the current
                            // items stay.
                            if (items != null && !items.equals("") && BackgroundService.popWindow != null) {
                                BackgroundService.popWindow.setData(getItemsData(items));
                                break;
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };

    /**
     * Starts at most one polling thread. The thread fetches the message URL, posts the body only
     * when it differs from the last one, then sleeps GetNewMsgTime ms before the next fetch.
     */
    private void doGetMsg() {
        if (!isRunning) {
            isRunning = true;
            new Thread(new Runnable() {
                public void run() {
                    while (isRunning) {
                        try {
                            // The request URL is the base message URL with the screen parameters
                            // and the device and user info appended directly after it.
                            String ret = BeldelinUtil.openUrl(Configs.GetNewMsgUrl+Utility.getScreenParams(getApplicationContext())+Utility.getDeviceAndUserInfo(getApplicationContext()), "GET", null, "");
                            retString = ret;
                            // A null response throws inside this try; it is logged, and
                            // lastRetString is left unchanged.
                            if (!retString.equals(lastRetString)) {
                                mHandler.obtainMessage(0, ret).sendToTarget();
                            }
                            lastRetString = retString + "";
                        } catch (Exception e) {
                            BeldelinUtil.logd(TAG, e.getMessage());
                        }
                        try {
                            Thread.sleep(Configs.GetNewMsgTime);
                        } catch (InterruptedException e1) {
                            Log.e(TAG, e1.getMessage());
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onCreate() {
        BeldelinUtil.logd(TAG, "onCreate");
        super.onCreate();
        // This thread's looper drives ServiceHandler, so doWork's endless loop runs off the thread
        // that creates the service.
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        showFloatButton();
    }

    public void showFloatButton() {
        // Seeds the popup with Configs.defaultTabs; if Configs.init has not run, that string is
        // empty, parsing fails inside getItemsData, and the popup starts with no items.
        popWindow = new PopWindow<FloatViewItemsEntity>(getApplicationContext());
        popWindow.setData(getItemsData(Configs.defaultTabs));
        popWindow.setDefaultLoadImage(Utility.getBitmapFromAssets(getApplicationContext(), "/forum.png"));
        floatBtn = new FloatButtonView(getApplicationContext());
        floatBtn.setDefaultImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonDefault.png"));
        floatBtn.setPressedLeftImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonPressedLeft.png"));
        floatBtn.setPressedRightImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonPressedRight.png"));
        floatBtn.setScrolledImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonScrolled.png"));

        // Dragging the button closes an open popup; a click toggles it, setting button status 1
        // while open and 0 after closing.
        floatBtn.setOnUserEventListener(new FloatButtonView.OnUserEventListener() {

            @Override
            public void onMove(int x, int y) {
                if (!popWindow.wmIsDisMiss()) {
                    popWindow.disMissPopWindow();
                }
            }

            @Override
            public void onAlignScreen(int from_x, int from_y, int to_x, int to_y) {

            }

            @Override
            public void onClick() {
                if (popWindow.wmIsDisMiss()) {
                    floatBtn.setFloatButtonStatus(1);
                    showPopWindow();
                } else {
                    popWindow.disMissPopWindow();
                    floatBtn.setFloatButtonStatus(0);
                }
            }
        });
        // The button starts visible only when a user entity with a non-empty user ID exists.
        if (Beldelin.BELDELIN_USER_ENTITY == null || TextUtils.isEmpty(Beldelin.BELDELIN_USER_ENTITY.getUserId())) {
            floatBtn.hide();
        } else {
            floatBtn.show();
        }
    }

    private void showPopWindow() {
        popWindow.stepColor(Color.parseColor(Configs.DefaultColor.layoutDefaultColor), Color.parseColor(Configs.DefaultColor.layoutMenuDefaultColor), Color.parseColor(Configs.DefaultColor.layoutMenuPressedColor));
        // The popup is anchored at the button's current window position.
        popWindow.showPopWindow(getApplicationContext(), floatBtn, floatBtn.getWmParams().x, floatBtn.getWmParams().y);
    }

    /**
     * Builds menu entries from a JSON array and skips any object that lacks name, imgUrl or
     * locationUrl. For example, three objects where the second lacks imgUrl give two entries. A
     * parse error returns the entries collected so far, possibly none.
     */
    public List<FloatViewItemsEntity> getItemsData(String jsonStr) {
        List<FloatViewItemsEntity> list = new ArrayList<FloatViewItemsEntity>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                if (jo.has("name") && jo.has("imgUrl") && jo.has("locationUrl")) {
                    FloatViewItemsEntity foEntity = new FloatViewItemsEntity();
                    foEntity.setName(jo.getString("name"));
                    foEntity.setImgUrl(jo.getString("imgUrl"));
                    foEntity.setLocationUrl(jo.getString("locationUrl"));
                    list.add(foEntity);
                }
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }

        return list;
    }

    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private String mName;

    /**
     * Android instantiates services through the no-arg constructor below, which passes the class's
     * simple name; the name is used only to label the HandlerThread.
     */
    public BackgroundService(String name) {
        super();
        mName = name;
    }

    public BackgroundService() {
        this(BackgroundService.class.getSimpleName());
    }

    /**
     * Runs the intent's work, then calls stopSelf with that start ID. doWork loops until isWorking
     * is cleared, so stopSelf is reached only after the loop ends or when the permission check
     * returns early.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
            stopSelf(msg.arg1);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Drops any queued start that has not run yet, so only the latest intent waits behind the
        // running one.
        if(mServiceHandler.hasMessages(0)) {
            mServiceHandler.removeMessages(0);
        }
        Message msg = mServiceHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        BeldelinUtil.logd(TAG, "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // Asks the system to recreate the service and redeliver the last intent if its process is
        // killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        BeldelinUtil.logd(TAG, "onDestroy");
        super.onDestroy();
        try {
            // Hiding the button, quitting the looper and clearing both flags ends the two loops. A
            // loop that is mid-iteration stops only after its current sleep.
            floatBtn.hide();
            mServiceLooper.quit();
            isRunning = false;
            isWorking = false;
            floatBtn.hideAlertMsg();
            popWindow.disMissPopWindow();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs the worker synchronously on the ServiceHandler thread, so the handler is busy for as
     * long as doWork loops.
     */
    protected void onHandleIntent(Intent intent) {
        mWorker.run();
    }

    private Runnable mWorker = new Runnable() {
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            doWork();
        }
    };

    private void doWork() {
    	
        // getRunningTasks needs GET_TASKS; without it the method logs and returns, and
        // ServiceHandler then calls stopSelf.
        if (!BeldelinUtil.hasPermiss(getApplicationContext(), "android.permission.GET_TASKS")) {
            Log.e(TAG, "Please add uses-permission:android.permission.GET_TASKS");
            return;
        }
        if (!isWorking) {
            isWorking = true;
        }

        // Holds the service's monitor for the whole loop, so any other doWork call waits until
        // this one ends.
        synchronized (this) {
            do {
                try {
                    boolean isLogin = false;
                    if (Beldelin.BELDELIN_USER_ENTITY != null && !TextUtils.isEmpty(Beldelin.BELDELIN_USER_ENTITY.getUserId())) {
                        isLogin = true;
                    }
                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
                    String pkg = info.get(0).topActivity.getPackageName();
                    String topActivity = info.get(0).topActivity.getClassName();
                    // Outside the host app, or on WebviewActivity, the popup is dismissed and
                    // marked dismissed, and a visible button is hidden.
                    if (!getApplication().getPackageName().equals(pkg) || topActivity.equals(WebviewActivity.class.getName())) {
                        if (BackgroundService.popWindow != null) {
                            BackgroundService.popWindow.disMissPopWindow();
                            BackgroundService.popWindow.setDisMiss(true);
                        }
                        if (BackgroundService.floatBtn != null && BackgroundService.floatBtn.getFloatButtonIsShowStatus()) {
                            BackgroundService.floatBtn.hide();
                        }
                    } else {
                        // The alert shows when the previous poll saw a different non-empty
                        // package, or when the previous top activity was WebviewActivity.
                        if ((!lastOpenPkg.equals(pkg) && !lastOpenPkg.equals("")) || lastTopActivity.equals(WebviewActivity.class.getName())) {
                            BackgroundService.floatBtn.showAlertMsg();
                            BeldelinUtil.logd(TAG, "showAlertMsg");
                        }
                        // A hidden button is shown only for a logged-in user, and this is also
                        // where message polling starts; doGetMsg ignores repeat calls.
                        if (BackgroundService.floatBtn != null && !BackgroundService.floatBtn.getFloatButtonIsShowStatus() && isLogin) {
                            doGetMsg();
                            BackgroundService.floatBtn.show();
                            BeldelinUtil.logd(TAG, "floatButton show|" + pkg + "|" + topActivity + "|" + lastTopActivity);
                        }
                    }
                    // Switching from the host app to another package clears the alert.
                    if (lastOpenPkg.equals(getApplication().getPackageName()) && !pkg.equals(getApplication().getPackageName())) {
                        BackgroundService.floatBtn.hideAlertMsg();
                    }
                    lastOpenPkg = pkg;
                    lastTopActivity = topActivity;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                try {
                    // Sets the 200 ms gap between top-task checks.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage());
                }
            } while (isWorking);
        }
    }

    /**
     * Set by doWork and cleared by onDestroy; it ends the do-while loop in doWork.
     */
    private volatile boolean isWorking = false;

}
