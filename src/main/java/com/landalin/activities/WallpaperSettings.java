package com.landalin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * The wallpaper's settings. Each choice is written at once to "wallpaper_settings" under the key
 * and with the type that WallpaperLive reads; the screen opens on the stored values, or on the
 * wallpaper's defaults.
 */
public class WallpaperSettings extends Activity {

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		prefs = getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
		bindChoice(R.id.themeSpinner, R.array.themes, "wall_themes", "Blue");
		bindChoice(R.id.backSpinner, R.array.backgrounds, "dynamic_back", "Light rays");
		// lower and upper bounds: the wallpaper's starting values are the upper ones; one drop
		// each side and front sizes from 10 at the least
		bindNumber(R.id.speedBar, "drops_speed", 10, 1, 30);
		bindNumber(R.id.numberBar, "drops_numbers", 80, 2, 150);
		bindNumber(R.id.sizeBar, "drops_size", 50, 10, 120);
		bindSwitch(R.id.particlesBox, "show_particles");
		bindSwitch(R.id.doubleTapBox, "double_tap_setup");
	}

	private void bindChoice(int id, int array, final String key, String def) {
		final String[] names = getResources().getStringArray(array);
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setSelection(Math.max(0, Arrays.asList(names).indexOf(prefs.getString(key, def))));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
				prefs.edit().putString(key, names[position]).commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void bindNumber(int id, final String key, int def, final int min, int max) {
		SeekBar bar = (SeekBar) findViewById(id);
		bar.setMax(max - min);
		bar.setProgress(prefs.getInt(key, def) - min);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				prefs.edit().putInt(key, progress + min).commit();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void bindSwitch(int id, final String key) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(prefs.getBoolean(key, true));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.edit().putBoolean(key, isChecked).commit();
			}
		});
	}
}
