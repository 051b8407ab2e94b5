/*
 * Keeps one MobileAppTracker in a static field and wraps each tracking call so it runs only when
 * the MobileAppTracker class loads and a tracker exists. newTracker has to run first; until then,
 * every other method does nothing. Each method looks the class up by name and swallows
 * ClassNotFoundException, so a build without the library skips tracking rather than failing.
 */
package com.beldelin.platform.android.tracker.mat;

import android.app.Activity;
import android.content.Context;

import com.mobileapptracker.MATResponse;
import com.mobileapptracker.MobileAppTracker;

public class MATSdk {
    private static final String TAG = MATSdk.class.getName();
    /**
     * Shared by all the static methods and replaced by each successful newTracker call.
     */
    private static MobileAppTracker mobileAppTracker = null;

    /**
     * If the class cannot be found, the field is left unchanged. The result is then null before
     * any successful call, or the previously created tracker after one. Debug mode also turns on
     * duplicate events.
     */
    public static final MobileAppTracker newTracker(Context context, String advertiser_id, String advertiser_key, boolean isDebug) {
        try {
            if(Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                mobileAppTracker = new MobileAppTracker(context, advertiser_id, advertiser_key);
                if(isDebug == true) {
                    mobileAppTracker.setAllowDuplicates(true);
                    mobileAppTracker.setDebugMode(true);
                }
            }
        } catch (ClassNotFoundException e) {
        }

        return mobileAppTracker;
    }

    public static final void trackInstall(Context context) {
        try {
            if(Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if(mobileAppTracker != null)
                    mobileAppTracker.trackInstall(context);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    public static final void activityStart(Activity activity) {
        try {
            if(Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if(mobileAppTracker != null) {
                    // The referrer is set before the open action so that it applies to that event.
                    // getCallingPackage gives null unless the activity was started for a result.
                    mobileAppTracker.setEventReferrer(activity.getCallingPackage());
                    mobileAppTracker.trackAction("open");
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }

    public static final void trackRegist()
    {
        try {
            if(Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if(mobileAppTracker != null)
                    mobileAppTracker.trackAction("registration");
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * revenue is unboxed, so a null value throws NullPointerException, which the catch below does
     * not handle.
     */
    public static final void trackPurchase(Double revenue, String currency) {
        try {
            if(Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if(mobileAppTracker != null)
                    mobileAppTracker.trackAction("purchase", revenue.doubleValue(), currency);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    public static final void trackAction(String eventName)
    {
        try {
            if(Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if(mobileAppTracker != null) {
                    mobileAppTracker.trackAction(eventName);
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }

    public static final void setMATResponse(MATResponse response) {
        try {
            if(Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if(mobileAppTracker != null)
                    mobileAppTracker.setMATResponse(response);
            }
        } catch (ClassNotFoundException e) {
        }
    }
}
