package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the MobileCore SDK (not served here): it loads no stickee, so isStickeeReady stays
 * false; calls are logged.
 */
public class MobileCore {
    public enum LOG_TYPE { PRODUCTION }

    public enum AD_UNITS { ALL_UNITS }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... units) {
        Log.i("MobileCore", "init " + devHash + " " + logType);
    }

    public static boolean isStickeeReady() {
        return false;
    }

    public static void showStickee(Activity activity) {
        Log.i("MobileCore", "showStickee");
    }
}
