/*
 * Callbacks for the interstitial from InterstitialAdLoader. The ad shows itself as soon as it
 * loads. The shared ExitAd dialog is cancelled on load or failure, and dismissed and set to null
 * only when the ad closes.
 */
package com.bridatix.together;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
	private InterstitialAdLoader loader;

		InterstitialAdListener(InterstitialAdLoader loader) {

		this.loader=loader;
	}
		@Override
		public final void onAdClosed() {
			Diary.out("onAdClosed");
			if (ExitAd.dialog != null) {
				ExitAd.dialog.dismiss();
				ExitAd.dialog = null;
			}
			super.onAdClosed();
		}

		@Override
		public final void onAdFailedToLoad(int errorCode) {
			if (ExitAd.dialog != null) {
				ExitAd.dialog.cancel();
			}
			Diary.out("onAdLoadedinterstitialAdsonAdFailedToLoad");
		}

		@Override
		public final void onAdLoaded() {
			Diary.out("interstitialAdsonAdLoaded");
			// isLoaded is checked before show. If it is false, only a log line is written and the
			// dialog is still cancelled.
			if (loader.exitAd.fullAdmob.isLoaded()) {
				loader.exitAd.fullAdmob.show();
			} else {
				Diary.out("onAdLoadedinterstitialAdsInterstitial ad was not ready to be shown.");
			}
			if (ExitAd.dialog != null) {
				ExitAd.dialog.cancel();
			}

		}
}
