/*
 * Lists the names in R.array.app_names and, on a tap, opens the market page of the package at the
 * same position in R.array.app_packages, so both arrays must keep the same order and app_packages
 * must be at least as long.
 */
package com.landalin.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The publisher's apps; a tap opens the app's market page.
 */
public class AppsActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.app_names)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String pkg = getResources().getStringArray(R.array.app_packages)[position];
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
	}
}
