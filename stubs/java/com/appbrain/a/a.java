package com.appbrain.a;

/**
 * Stand-in for an AppBrain SDK internal (not served here): hands out ids for shown ads.
 */
public class a {
    private static int b;

    public static synchronized int a() {
        return ++b;
    }
}
