package com.appbrain.a;

import android.content.Context;

/**
 * Stand-in for the AppBrain ad service (not served here): answers every request with the apps of
 * its small inventory and their weights, and counts the requests it was sent.
 */
public class c {
    private static final String[] PACKAGES = {"com.examplestudio.weightcontrol", "com.landalin.waterdropspro",
            "com.examplestudio.stepcounter"};
    private static final int[] WEIGHTS = {3, 2, 1};
    private static c a;
    public static volatile int requests;

    public static synchronized c a(Context context) {
        if (a == null) {
            a = new c();
        }
        return a;
    }

    public com.appbrain.f.c.b a(com.appbrain.f.c.f request) {
        requests++;
        return new com.appbrain.f.c.b(PACKAGES, WEIGHTS);
    }
}
