package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the StartApp SDK's ads (not served here). It shows nothing; each call is logged and
 * recorded in {@link #asked}, in order.
 */
public class StartAppAd {
    public enum AdMode { OFFERWALL }

    public static final List<String> asked = new ArrayList<String>();

    public StartAppAd(Context context) {
    }

    private static void ask(String what) {
        Log.i("StartAppAd", what);
        asked.add(what);
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        ask("showSplash");
    }

    public static void showSlider(Activity activity) {
        ask("showSlider");
    }

    public void onResume() {
        ask("onResume");
    }

    public void onPause() {
        ask("onPause");
    }

    public boolean showAd() {
        ask("showAd");
        return false;
    }

    public void loadAd(AdMode mode) {
        ask("loadAd " + mode);
    }
}
