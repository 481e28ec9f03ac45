/*
 * Runnable that shows the ExitAd singleton with no back listener and the flag false, printing and
 * ignoring any exception.
 */
package com.bridatix.together;

import android.content.Context;

final class AdShowTask implements Runnable {

  private final Context context;
  AdShowTask(Context context){
    this.context=context;
  }
    public final void run() {
			try {
					ExitAd.getInstance().show(context, null, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
    }
}
