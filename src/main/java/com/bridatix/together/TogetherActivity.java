/*
 * Builds its layout in code: a close button that finishes the activity and, when the "data" extra
 * parses, the ad's image read from the cache by its "baaddr" url; tapping the image opens the ad's
 * "url" with ACTION_VIEW. The "state", "inner" and "name" extras are only logged.
 */
package com.bridatix.together;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * Shows the page ad it is started with (extras data, state, inner, name): the ad's picture from
 * the cache, which opens the ad, and a close button.
 */
public class TogetherActivity extends Activity {

	ImageView adImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Diary.out("page ad state=" + intent.getIntExtra("state", 0) + " inner="
				+ intent.getIntExtra("inner", 0) + " name=" + intent.getStringExtra("name"));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(this);
		close.setText("close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(close);
		// Any failure here, such as a missing "data" extra or "ad" object, is printed and leaves
		// only the close button; the image is empty when the cached file does not exist, since
		// getBitmapFromSDCard then returns null.
		try {
			final JSONObject ad = new JSONObject(intent.getStringExtra("data")).getJSONObject("ad");
			adImage = new ImageView(this);
			adImage.setImageBitmap(ToolUtil.getBitmapFromSDCard(ad.getString("baaddr")));
			adImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("url"))));
				}
			});
			root.addView(adImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(root);
	}
}
