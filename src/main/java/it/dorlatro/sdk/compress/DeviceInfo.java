/*
 * Holds process-wide static state: device model, OS release, time zone and locale values read once
 * when the class first loads, plus mutable fields and two shared maps.
 */
package it.dorlatro.sdk.compress;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DeviceInfo {
    public static String cachedLabel;
    public static Context context;

    public static float scaleFactor;
    public static int sampleCount;

    static String deviceModel = Build.MODEL;

    static String osVersion = Build.VERSION.RELEASE;

    /**
     * Offset in seconds for the load-time instant, so daylight saving then is included; e.g.
     * 3600000 ms at UTC+1 becomes 3600.
     */
    static int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000;
    static String timeZoneId = TimeZone.getDefault().getID();
    static String languageCode = Locale.getDefault().getLanguage();
    static String countryCode = Locale.getDefault().getCountry();

    /**
     * Null here marks a value as not yet set, distinct from 0 or false.
     */
    static Integer cachedCode = null;
    static Boolean cachedFlag = null;
    static String pendingValue = null;
    static boolean enabled = true;
    static boolean initialized=false;
    public static boolean debugMode =false;

    public static Map primaryMap = new HashMap<String, Object>(), secondaryMap = new HashMap<String, Object>();
}
