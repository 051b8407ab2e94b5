/*
 * Exposes static pass-throughs to the tracking library's Track class for start-up, numeric and
 * named events, payments, debug mode and optional key-value parameters.
 */
package com.beldelin.platform.android.tracker.party;

import android.content.Context;

import com.beldelin.platform.android.BeldelinUtil;

/**
 * Static wrappers around the DorlaTro Track class; each call checks at runtime that the class
 * exists and silently skips the call, after a debug log, when it does not.
 */
public class PartySdk {
    private static String TAG = PartySdk.class.getName();

    public static final void start(Context context, int appId, String appKey) {
        // Every method repeats this lookup. Class.forName either returns the class or throws, so c
        // stays null only when the class is missing, and then the direct call below is skipped.
        Class<?> c = null;
        try{
            c = Class.forName("it.dorlatro.sdk.Track");
        } catch(ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.dorlatro.sdk.Track not available");
        }

        if (c != null) {
            // appId and appKey are passed through unchanged; this wrapper checks neither.
            it.dorlatro.sdk.Track.start(context, appId, appKey);
        }
    }

    public static final void event(int eventId) {
        Class<?> c = null;
        try{
            c = Class.forName("it.dorlatro.sdk.Track");
        } catch(ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.dorlatro.sdk.Track not available");
        }

        if (c != null) {
            it.dorlatro.sdk.Track.event(eventId);
        }
    }

    /**
     * Overload for named events; the int form above sends a numeric event id instead.
     */
    public static final void event(String event) {
        Class<?> c = null;
        try{
            c = Class.forName("it.dorlatro.sdk.Track");
        } catch(ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.dorlatro.sdk.Track not available");
        }

        if (c != null) {
            it.dorlatro.sdk.Track.event( event );
        }
    }

    /**
     * The price stays a float and the count an int, and both reach the library exactly as given,
     * along with the currency string.
     */
    public static final void payment(String itemName, float itemPrice, String itemPriceCurrency, int itemNum) {
        Class<?> c = null;
        try{
            c = Class.forName("it.dorlatro.sdk.Track");
        } catch(ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.dorlatro.sdk.Track not available");
        }

        if (c != null) {
            it.dorlatro.sdk.Track.payment(itemName, itemPrice, itemPriceCurrency, itemNum);
        }
    }

    public static final void setDebugMode(boolean debugMode) {
        Class<?> c = null;
        try{
            c = Class.forName("it.dorlatro.sdk.Track");
        } catch(ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.dorlatro.sdk.Track not available");
        }

        if (c != null) {
            it.dorlatro.sdk.Track.setDebugMode( debugMode );
        }
    }

    public static final void setOptionalParam(String paramKey, String paramValue) {
        Class<?> c = null;
        try{
            c = Class.forName("it.dorlatro.sdk.Track");
        } catch(ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.dorlatro.sdk.Track not available");
        }

        if (c != null) {
            // The library method is spelled setOptionalparam with a lowercase p, unlike this
            // wrapper's name.
            it.dorlatro.sdk.Track.setOptionalparam( paramKey, paramValue );
        }
    }
}
