package com.bridatix.together;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Kills the process it was handed when the screen goes off.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
	private final int pid;

	public ScreenStateReceiver(int pid) {
		this.pid = pid;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			MyTogetherManager.handler.post(new KillProcessRunnable(this, pid));
		}
	}
}
