/*
 * Creates the AdMob interstitial on the ExitAd's context using the google_id2 key rather than
 * google_id, attaches the listener that shows it on load, and starts the request. Failures are
 * only printed.
 */
package com.bridatix.together;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

   final  class InterstitialAdLoader implements Runnable {
	 private JSONObject adConfig;
	 ExitAd exitAd;
	 InterstitialAdLoader(ExitAd exitAd,JSONObject adConfig){
		 this.exitAd=exitAd;
		 this.adConfig=adConfig;
	 }

     public final void run() {
         try {
			 exitAd.fullAdmob = new InterstitialAd(exitAd.context);
		     exitAd.fullAdmob.setAdUnitId(adConfig.getString("google_id2"));
		     exitAd.fullAdmob.setAdListener(new InterstitialAdListener(this));
		     AdRequest adRequest = new AdRequest.Builder().build();
		     exitAd.fullAdmob.loadAd(adRequest);
		    } catch (Exception e) {
		     e.printStackTrace();
		    }
     }
}
