/*
 * Loads the AdMob interstitial whose ad unit id comes in the "id" extra, shows it as soon as it
 * loads, and stops the service when loading fails or the ad is closed.
 */
package com.bridatix.together;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the AdMob interstitial of the "id" extra, then stops itself.
 */
public class ShowsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Diary.out("shows name=" + intent.getStringExtra("name"));
		final InterstitialAd ad = new InterstitialAd(this);
		ad.setAdUnitId(intent.getStringExtra("id"));
		ad.setAdListener(new AdListener() {
			public void onAdLoaded() {
				ad.show();
			}

			public void onAdFailedToLoad(int errorCode) {
				stopSelf();
			}

			public void onAdClosed() {
				stopSelf();
			}
		});
		ad.loadAd(new AdRequest.Builder().build());
		// Not sticky, so a killed process does not restart the service without a new start
		// request.
		return START_NOT_STICKY;
	}
}
