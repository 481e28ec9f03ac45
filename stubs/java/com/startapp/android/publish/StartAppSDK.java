package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the StartApp SDK (not served here): start-up only logs what it was given.
 */
public class StartAppSDK {
    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "init developer=" + developerId + " app=" + appId + " returnAds=" + returnAds);
    }
}
