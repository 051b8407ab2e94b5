package com.beldelin.platform.android;

import java.util.Timer;
import java.util.TimerTask;

public class BeldelinTimer {
    private static final String TAG = BeldelinTimer.class.getName();
    private static Timer timer = null;
    private static int numkey = 0;
    // Delays in milliseconds between successive retries of unfinished purchases
    private static int[] nums = new int[]{30000, 60000, 120000, 180000, 300000, 600000, 1200000, 1800000, 3600000, 7200000};

    public static void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new BeldelinTimerTask(), (long) nums[numkey]);
        }
    }

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            numkey = 0;
        }
    }

    static class BeldelinTimerTask extends TimerTask {
        BeldelinTimerTask() {
        }

        public void run() {
            Beldelin.doUnFinishedPurchase();
            BeldelinUtil.logd(BeldelinTimer.TAG, BeldelinTimer.numkey + " In BeldelinTimerTask.");
            BeldelinTimer.numkey = BeldelinTimer.numkey + 1;
            if (BeldelinTimer.numkey > 8) {
                cancel();
            } else if (BeldelinTimer.timer != null) {
                BeldelinTimer.timer.schedule(new BeldelinTimerTask(), (long) BeldelinTimer.nums[BeldelinTimer.numkey]);
            }
        }
    }
}
