/*
 * Shows the myads layout and makes its getButton open a fixed market details page with
 * ACTION_VIEW; if no app handles market: links, startActivity throws ActivityNotFoundException.
 */
package com.landalin.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The house ad: Weight Control, with a button to its market page.
 */
public class MyAdsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myads);
		findViewById(R.id.getButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.examplestudio.weightcontrol")));
			}
		});
	}
}
