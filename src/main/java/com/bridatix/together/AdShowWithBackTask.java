/*
 * Same as AdShowTask except that it passes an OnbackListener and the flag true to ExitAd.show.
 * Exceptions are printed and ignored.
 */
package com.bridatix.together;

import android.content.Context;

final  class AdShowWithBackTask implements Runnable {
  private final Context context;
  private final OnbackListener listener;
  AdShowWithBackTask(Context context,OnbackListener listener){
    this.context=context;
    this.listener=listener;
  }
    public final void run() {
			try {
					ExitAd.getInstance().show(context,listener, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
