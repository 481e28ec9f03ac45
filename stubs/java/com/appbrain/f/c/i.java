package com.appbrain.f.c;

/**
 * Stand-in for an AppBrain SDK message (not served here): a promo bar's settings.
 */
public class i {
    private final int a;
    private final String b;
    private final boolean c;

    public i(int theme, String text, boolean tapDismisses) {
        a = theme;
        b = text;
        c = tapDismisses;
    }

    /** 0 black, 1 white. */
    public int t() {
        return a;
    }

    public String j() {
        return b;
    }

    /** Does a tap on the bar dismiss it? */
    public boolean o() {
        return c;
    }
}
