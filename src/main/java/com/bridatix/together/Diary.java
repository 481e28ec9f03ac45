/*
 * Writes debug messages to the Android log under the tag "together".
 */
package com.bridatix.together;

import android.util.Log;

/**
 * The SDK's log.
 */
public class Diary {

	public static void out(String msg) {
		Log.d("together", msg);
	}
}
