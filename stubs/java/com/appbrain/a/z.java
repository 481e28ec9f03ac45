package com.appbrain.a;

import com.appbrain.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an AppBrain SDK internal (not served here): keeps a listener per ad id and passes
 * it the ad's events; a dismissal forgets the listener.
 */
public class z {
    /** Events: a shown, b dismissed. */
    public enum b { a, b }

    private static final Map<Integer, InterstitialListener> c = new HashMap<Integer, InterstitialListener>();

    public static void a(int id, InterstitialListener listener) {
        c.put(id, listener);
    }

    public static void a(int id, b event) {
        InterstitialListener listener = event == b.b ? c.remove(id) : c.get(id);
        if (listener == null) {
            return;
        }
        if (event == b.a) {
            listener.onPresented();
        } else {
            listener.onDismissed();
        }
    }
}
