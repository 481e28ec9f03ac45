package com.appbrain;

import java.io.Serializable;

/**
 * Stand-in for the AppBrain SDK (not served here): options of one interstitial. The listener is
 * not saved with the options.
 */
public class AdOptions implements Serializable {
    private transient InterstitialListener listener;

    public InterstitialListener getListener() {
        return listener;
    }

    public AdOptions setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }
}
