package com.appbrain.a;

/**
 * Stand-in for an AppBrain SDK internal (not served here): records promo-bar dismissals.
 */
public class j {
    public static int dismissals;
    public static boolean lastByClose;

    public static void a(boolean byClose) {
        dismissals++;
        lastByClose = byClose;
    }
}
