package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appbrain.a.p;

/**
 * Stand-in for the AppBrain SDK's facade (not served here). Its interstitial is the first
 * commit's ad fragment, com.appbrain.a.p, with the ad that com.appbrain.a.u picks.
 */
public class AppBrain {
    private static final Ads ADS = new Ads();

    public static void init(Context context) {
        Log.i("AppBrain", "init " + context.getPackageName());
    }

    public static Ads getAds() {
        return ADS;
    }

    public static class Ads {
        public void showInterstitial(Activity activity) {
            p.a(activity, new AdOptions(), false);
        }
    }
}
