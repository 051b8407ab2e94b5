/*
 * Retries unfinished purchases on a growing delay: start() creates one shared Timer and schedules
 * the first attempt, and each attempt reschedules the next with the following delay until the
 * count passes eight. cancel() stops the Timer and resets the count.
 */
package com.beldelin.platform.android;

import java.util.Timer;
import java.util.TimerTask;

public class BeldelinTimer {
    private static final String TAG = BeldelinTimer.class.getName();
    private static Timer timer = null;
    private static int retryIndex = 0;
    // Delays in milliseconds between successive retries of unfinished purchases
    private static int[] retryDelays = new int[]{30000, 60000, 120000, 180000, 300000, 600000, 1200000, 1800000, 3600000, 7200000};

    public static void start() {
        if (timer == null) {
            timer = new Timer();
            // A second start() while a timer exists does nothing, so only one retry chain runs at
            // a time.
            timer.schedule(new BeldelinTimerTask(), retryDelays[retryIndex]);
        }
    }

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            retryIndex = 0;
        }
    }

    static class BeldelinTimerTask extends TimerTask {
        public void run() {
            Beldelin.doUnFinishedPurchase();
            BeldelinUtil.logd(TAG, retryIndex + " In BeldelinTimerTask.");
            retryIndex++;
            // The count is incremented before this check, so there are at most nine attempts,
            // using delays 30 s through 3600 s.
            if (retryIndex > 8) {
                cancel();
            } else if (timer != null) {
                timer.schedule(new BeldelinTimerTask(), retryDelays[retryIndex]);
            }
        }
    }
}
