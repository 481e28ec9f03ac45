package com.appbrain.f.c;

/**
 * Stand-in for an AppBrain SDK message (not served here): a list of ads, each an app package with
 * a weight.
 */
public class b {
    private final String[] a;
    private final int[] c;

    public b(String[] packages, int[] weights) {
        a = packages;
        c = weights;
    }

    public int g() {
        return a.length;
    }

    public String a(int i) {
        return a[i];
    }

    public int g(int i) {
        return c[i];
    }
}
