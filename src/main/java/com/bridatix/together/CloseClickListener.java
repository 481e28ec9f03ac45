/*
 * Click handler for the cancel button that ImageAdSetup relabels; it forwards to onSeeClick on
 * that setup's ExitAd.
 */
package com.bridatix.together;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private ImageAdSetup task;
	CloseClickListener(ImageAdSetup task) {
		this.task=task;
	}

	public final void onClick(View v) {
			task.exitAd.onSeeClick();
	}
}
