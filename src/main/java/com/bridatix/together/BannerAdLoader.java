/*
 * Builds a medium-rectangle AdMob AdView on the ExitAd's context with its unit id taken from
 * google_id, starts the load and adds the view to adLayout. A missing key throws before the view
 * is added, so nothing appears and the exception is only printed.
 */
package com.bridatix.together;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

final  class BannerAdLoader implements Runnable {
	ExitAd exitAd;
	private final JSONObject adConfig;
	BannerAdLoader(ExitAd exitAd,JSONObject adConfig){
		this.exitAd=exitAd;
		this.adConfig=adConfig;
	}

  public final void run() {
    try {
	    exitAd.admobBanner = new AdView(exitAd.context);
	    exitAd.admobBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
	    exitAd.admobBanner.setAdListener(new BannerAdListener(this));
	    exitAd.admobBanner.setAdUnitId(adConfig.getString("google_id"));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    exitAd.admobBanner.loadAd(adRequest);
	    exitAd.adLayout.addView(exitAd.admobBanner);

	    } catch (Exception e) {
	    e.printStackTrace();
    }
  }
}
