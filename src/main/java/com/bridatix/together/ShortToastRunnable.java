package com.bridatix.together;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast with the stored message in the stored context when run, so it is meant to be
 * posted to the UI thread.
 */
final class ShortToastRunnable implements Runnable {
	ShortToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	private final Context context;

	private final String message;

	public final void run() {
		Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
	}
}
