package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner (not served here). It fetches nothing: once it
 * has an ad unit id (set in code or as ads:adUnitId in a layout), loadAd shows a plain box naming
 * the unit and tells the listener onAdLoaded; without one it tells onAdFailedToLoad.
 */
public class AdView extends TextView {
    private static final String TAG = "AdView";
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adUnitId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.google.ads", "adUnitId");
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd unit=" + adUnitId);
        if (adUnitId == null) {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        setText("Ad: " + adUnitId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xff3c6e47);
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (adSize.width * density));
            setMinimumHeight((int) (adSize.height * density));
        } else {
            setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        }
        setOnClickListener(v -> {
            if (adListener != null) adListener.onAdOpened();
        });
        if (adListener != null) adListener.onAdLoaded();
    }
}
