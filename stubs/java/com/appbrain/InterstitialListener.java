package com.appbrain;

/**
 * Stand-in for the AppBrain SDK (not served here): told when an interstitial is shown and
 * dismissed.
 */
public interface InterstitialListener {
    void onPresented();

    void onDismissed();
}
