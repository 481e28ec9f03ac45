package com.bridatix.together;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

/**
 * The open and exit ad dialog: a loading text, the ad area, a cancel button and, for the exit
 * dialog, an exit button that calls the OnbackListener. The ad is put in by the fetch tasks
 * through setIcon (image ad), setAdmob (AdMob banner) or setFullAdmob (AdMob interstitial).
 */
public class ExitAd {

	private static ExitAd instance;
	static Dialog dialog;
	Context context;
	RelativeLayout adLayout;
	TextView loadingText;
	Button cancelButton;
	ImageView exitImage;
	ImageView adImageView;
	AdView admobBanner;
	InterstitialAd fullAdmob;
	OnbackListener backListener;
	final View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			onSeeClick();
		}
	};
	JSONObject adJson;
	// 1 open, 2 exit: the positions of loadCpcInfo
	int position;
	int screenWidth;

	public static ExitAd getInstance() {
		if (instance == null) {
			instance = new ExitAd();
		}
		return instance;
	}

	public void show(Context context, OnbackListener listener, boolean withBack) {
		this.context = context;
		backListener = listener;
		position = withBack ? 2 : 1;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		close();

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		exitImage = new ImageView(context);
		exitImage.setImageResource(android.R.drawable.ic_dialog_info);
		root.addView(exitImage);
		loadingText = new TextView(context);
		loadingText.setText("loading...");
		root.addView(loadingText);
		adLayout = new RelativeLayout(context);
		root.addView(adLayout);

		LinearLayout buttons = new LinearLayout(context);
		cancelButton = new Button(context);
		cancelButton.setText("cancel");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		buttons.addView(cancelButton);
		if (withBack) {
			Button exitButton = new Button(context);
			exitButton.setText("exit");
			exitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					close();
					backListener.onback();
				}
			});
			buttons.addView(exitButton);
		}
		root.addView(buttons);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.show();
	}

	private static void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void setJson(JSONObject json) {
		adJson = json;
	}

	/**
	 * The image ad's picture is in the cache: shows it.
	 */
	public void setIcon(JSONObject json) {
		adJson = json;
		MyTogetherManager.handler.post(new ImageAdSetup(this));
	}

	public void setAdmob(JSONObject json, String imei) {
		Diary.out("admob banner for " + imei);
		MyTogetherManager.handler.post(new BannerAdLoader(this, json));
	}

	public void setFullAdmob(JSONObject json, String imei) {
		Diary.out("admob interstitial for " + imei);
		MyTogetherManager.handler.post(new InterstitialAdLoader(this, json));
	}

	/**
	 * Opens the image ad's link and closes the dialog.
	 */
	void onSeeClick() {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(adJson.getJSONObject("ad").getString("url"))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
	}
}
