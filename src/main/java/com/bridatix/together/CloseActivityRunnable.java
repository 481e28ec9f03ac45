/*
 * Finishes the held context, which must be an Activity, when run, so it can be posted to a
 * handler.
 */
package com.bridatix.together;

import android.app.Activity;
import android.content.Context;

final class CloseActivityRunnable implements Runnable {
	private final Context context;

	CloseActivityRunnable(Context context) {
		this.context = context;
	}

	public final void run() {
		((Activity) context).finish();
	}
}
