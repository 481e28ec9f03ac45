/*
 * Stores string values by key in the private "together_rms" preferences file; loadUser gives null
 * for a missing key, and saveUser writes synchronously with commit.
 */
package com.bridatix.together;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the SDK.
 */
public class Rms {

	private final SharedPreferences sp;

	public Rms(Context context) {
		sp = context.getSharedPreferences("together_rms", Context.MODE_PRIVATE);
	}

	public String loadUser(String key) {
		return sp.getString(key, null);
	}

	public void saveUser(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
