/*
 * Menu screen of a live wallpaper app. onCreate sets up the StartApp, MobileCore, AdMob and
 * AppBrain ad SDKs and the Together SDK, then looks up the menu buttons and makes the activity
 * their single click listener. onClick matches the clicked button's id and opens store pages, the
 * system live wallpaper chooser, share or email choosers, social posts, ad screens or other
 * activities. onResume and onPause forward lifecycle events to the StartApp ad object, and back
 * presses go through Together's exit flow before finish.
 */
package com.landalin.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.bridatix.together.OnbackListener;
import com.bridatix.together.Together;

import java.util.List;

public class WallpaperMenuActivity extends Activity implements View.OnClickListener{
	 String landalinPage;
	 /**
	  * Prefix that is followed by a package or app name when a store link is built.
	  */
	 String marketLink;
	 String siteLink;
	 String myAdAppName;
	 /**
	  * Text from resource app_name, appended after marketLink or siteLink in the share and post
	  * texts.
	  */
	 String myAppName;
	 Button proButton;
	 Button panButton;
	 Button appsButton;
	 Button setButton;
	 Button contactButton;
	 Button exitButton;
	 Button rateButton;
	 Button fbButton;
	 Button twitButton;
	 Button champButton;
	 Button baButton;
	 Button videoButton;
	 Button vkButton;
	 Button myAdsButton;
	 Button shareButton;
  /**
   * Shared ACTION_VIEW intent used by the pro button; the pan branch replaces it with a new one.
   */
  Intent intent;
  AdView adView;
LinearLayout layout_2;
String market="Google";
	 private Activity mActivity;
  
  
	private StartAppAd startAppAd;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mActivity = this;
	    // The SDK is initialized before showSplash runs and before the StartAppAd is created.
	    StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.showSplash(this, savedInstanceState);
		startAppAd = new StartAppAd(this);
		// MobileCore is initialized before isStickeeReady is asked below.
		MobileCore.init(mActivity, "YOUR_MOBILECORE_DEV_HASH",
				MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
	   // The layout must be set before any findViewById below, including the one for the AdView.
	   setContentView(R.layout.menu);
	   
	   // Together gets its app id from resources, and the same value is logged.
	   Together.getInstance(this).initData(getResources().getString(R.string.sdkplant_app_id));
	   Log.i("sdkplant_app_id= ", getResources().getString(R.string.sdkplant_app_id));
	   
	   if (MobileCore.isStickeeReady()) {
			MobileCore.showStickee(mActivity);
		}
	   StartAppAd.showSlider(this);
	   adView = (AdView) this.findViewById(R.id.adView);
	   AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		 
	   landalinPage  = "market://search?q=pub:ExampleStudio";
	   marketLink  = "market://details?id=";
	   siteLink="http://play.google.com/store/apps/details?id=";
	   myAdAppName = "com.examplestudio.weightcontrol";
	   myAppName = getResources().getString(R.string.app_name);
	   intent = new Intent(Intent.ACTION_VIEW);
		  
	    proButton = (Button) findViewById(R.id.proButton);
		proButton.setClickable(true);
		proButton.setOnClickListener(this);
		
		// Wired to the listener but hidden, so it takes no taps while GONE.
		proButton.setVisibility(View.GONE);
		
		panButton = (Button) findViewById(R.id.panButton);
		panButton.setClickable(true);
	    panButton.setOnClickListener(this);
	    
		appsButton = (Button) findViewById(R.id.appsButton);
		appsButton.setClickable(true);
		appsButton.setOnClickListener(this);
		
		setButton = (Button) findViewById(R.id.setButton);
		setButton.setClickable(true);
		setButton.setOnClickListener(this);
		
		contactButton = (Button) findViewById(R.id.contactButton);
		contactButton.setClickable(true);
		contactButton.setOnClickListener(this);
		
		exitButton = (Button) findViewById(R.id.exitButton);
		exitButton.setClickable(true);
		exitButton.setOnClickListener(this);
		
		champButton = (Button) findViewById(R.id.champButton);
		champButton.setClickable(true);
		champButton.setOnClickListener(this);
		
		baButton = (Button) findViewById(R.id.baButton);
		baButton.setClickable(true);
		baButton.setOnClickListener(this);
		
		fbButton = (Button) findViewById(R.id.fbButton);
		fbButton.setClickable(true);
		fbButton.setOnClickListener(this);
		
		twitButton = (Button) findViewById(R.id.twitButton);
		twitButton.setClickable(true);
		twitButton.setOnClickListener(this);
		
		shareButton = (Button) findViewById(R.id.shareButton);
		shareButton.setClickable(true);
		shareButton.setOnClickListener(this);
		
		// AppBrain is initialized here, before the exit button can call AppBrain.getAds().
		initAds();
}

public boolean isOnline() {
    ConnectivityManager cm =
        (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // No active network gives null, which counts as offline; a network that is still connecting
    // counts as online.
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting())
    {
        return true;
    }
    return false;
  }
	
	
	public void initAds()
	{
		AppBrain.init(this);
		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity finishes only when Together invokes
		// onback.
		Together.showExit(this, new OnbackListener() {

			@Override
			public void onback() {
				finish();

			}
		});

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }
 
    @Override
    public void onPause() {
        super.onPause();
        // startAppAd is assigned in onCreate; onPause checks it for null before forwarding.
        if (startAppAd != null) {
			startAppAd.onPause();
		}
       
    }
    
	
public void onClick(View v)
{
	 // Each view registered with this listener is a Button, so the cast holds; branches compare
	 // ids because each button has its own layout id.
	 Button b = (Button)v;
	 if (b.getId() == proButton.getId())
	 {
		// pro_app_name is appended to marketLink to open that app's store details page.
		intent.setData(Uri.parse(marketLink  + getResources().getString(R.string.pro_app_name)));
		startActivity(intent);
	 }
	 else if (b.getId() == panButton.getId())
	 {

		// Replaces the shared intent field, so later pro clicks reuse this object with new data.
		intent = new Intent(Intent.ACTION_VIEW);
		
		intent.setData(Uri.parse(landalinPage));
		startActivity(intent);
	 }else  if (b.getId() == appsButton.getId())
	 {
		 Intent i = new Intent(this, AppsActivity.class);
		 startActivity(i);
		 
	 }else  if (b.getId() == setButton.getId())
	 {
		 // The toast explains the next step before the system live wallpaper chooser opens.
		 Toast toast = Toast.makeText(this, getResources().getString(R.string.choose_message), 
				   Toast.LENGTH_LONG);
		 toast.show();
		 Intent i = new Intent();
	     i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	     startActivity(i);
		 
	 }
	 else if (b.getId() == contactButton.getId())
	 {
		 Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		 shareIntent.setType("text/plain");
 
		 String shareBody = "";
		 shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.wallpaper_name));
		 shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		 // EXTRA_EMAIL gives the recipient; the body is empty and the subject is the wallpaper
		 // name.
		 shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {"contact@examplestudio.example"});
		 startActivity(Intent.createChooser(shareIntent, "Share via"));
	 }else  if (b.getId() == shareButton.getId())
	 { 
		 Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		 shareIntent.setType("text/plain");
 
		 // The body is the share message followed by marketLink and myAppName.
		 String shareBody = getResources().getString(R.string.share_message) + marketLink + myAppName ;
	   
		 shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.wallpaper_name));
		 shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		 startActivity(Intent.createChooser(shareIntent, "Share via"));
	 
		 
		
	 }
	 
	 else  if (b.getId() == exitButton.getId())
	 {
		 // The interstitial is requested before finish ends this activity.
		 AppBrain.getAds().showInterstitial(this);
		 finish();
	 }else  if (b.getId() == fbButton.getId())
	 { 
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(Intent.EXTRA_TEXT, siteLink+myAppName); 
	    final PackageManager pm = v.getContext().getPackageManager();
	    // Lists each activity that accepts a plain-text send. The first one whose class name
	    // contains "facebook" gets the intent as an explicit component; if none matches, nothing
	    // is started.
	    final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
	    for (final ResolveInfo app : activityList) {
	        if ((app.activityInfo.name).contains("facebook")) {
	            final ActivityInfo activity = app.activityInfo;
	            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
	            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	            // These flags start the target in its own task, resetting that task if needed.
	            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	            shareIntent.setComponent(name);
	            v.getContext().startActivity(shareIntent);
	            break;
	       }
	    }
	 }
	 else  if (b.getId() == twitButton.getId())
	 { 
		 postToTwitter();
		 
	 }
	 else  if (b.getId() == champButton.getId())
	 {
		 if (startAppAd != null) {
				// The ad is shown first, then an offerwall is loaded for a later tap.
				startAppAd.showAd();
				startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
			}
		 
	 }
	 else  if (b.getId() == baButton.getId())
	 {
		 // This local intent shadows the field, so the shared intent is left alone.
		 Intent intent = new Intent(this, MyAdsActivity.class);
		 startActivity(intent);
		 
	 }
	
}

private void postToTwitter(){
	 String tweetText =  getResources().getString(R.string.twit_message);
	 // Tweet message, siteLink and myAppName are joined and placed into the text parameter as is;
	 // the url parameter is empty.
	 String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
			 tweetText+siteLink+myAppName, "");
	 Uri uri = Uri.parse(tweetUrl);
   	 
	
	//Start an external Activity
	 Intent intentTwit = new Intent(Intent.ACTION_VIEW, uri);
	 // Every handler is checked, and one whose package starts with com.twitter pins the intent to
	 // it, the last such match winning. Without a match the intent stays implicit, and any app
	 // that can view the URL may open it.
	 List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentTwit, 0);
	        if (!list.isEmpty()) {
	                for (ResolveInfo info : list) {
	                        if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
	                                intentTwit.setPackage(info.activityInfo.packageName);
	                        }
	                }
	        }
	        startActivity(intentTwit);
	}


}
