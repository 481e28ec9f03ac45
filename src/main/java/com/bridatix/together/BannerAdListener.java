/*
 * AdMob callbacks for the banner that BannerAdLoader builds. The loading text is hidden on load or
 * on failure. Opening the ad dismisses and clears the shared ExitAd dialog, then calls the back
 * listener if one was given.
 */
package com.bridatix.together;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final   class BannerAdListener extends AdListener {
	private BannerAdLoader loader ;

		BannerAdListener(BannerAdLoader loader) {

		this.loader=loader;
	}

	public final void onAdLoaded() {
		loader.exitAd.loadingText.setVisibility(View.GONE);
	}

	public final void onAdFailedToLoad(int errorCode) {
		loader.exitAd.loadingText.setVisibility(View.GONE);

		Diary.out("onAdLoadedinterstitialAdsonAdFailedToLoad");
	}

	public final void onAdOpened() {
		super.onAdOpened();
		Diary.out("onAdOpened");
		if (ExitAd.dialog != null) {
			ExitAd.dialog.dismiss();
			ExitAd.dialog = null;
		}
		if (loader.exitAd.backListener != null) {
			loader.exitAd.backListener.onback();
		}
	}
}
