/*
 * Fetches the homepage ad reply for a name and variant and records its gad_state and google_id in
 * MyTogetherManager's static fields. It then posts an AdLaunchTask to MyTogetherManager.handler to
 * act on them. visibleStarted is true only while loadHomepage runs. A null reply, or one missing
 * either key, ends the run with onAdtimerbreak and nothing is posted.
 */
package com.bridatix.together;

import android.content.Context;

final  class AdStateLoader implements Runnable {
	private final int inner;
	private final Context context;
	private final String name;
	private final String variant;
	private final Timerlistener listener;
	AdStateLoader(int inner,Context context,String name,String variant,Timerlistener listener){
	  this.inner=inner;
		this.context=context;
		this.name=name;
		this.variant=variant;
		this.listener=listener;
	}
    public final void run() {
      // wininner is set before loading so that AdLaunchTask can forward it as the inner extra.
      MyTogetherManager.wininner=inner;
      MyTogetherManager.visibleStarted = true;
      MyTogetherManager.cachedAd =MyTogetherManager.loadHomepage(context, name,variant);
      MyTogetherManager.visibleStarted = false;
      if (MyTogetherManager.cachedAd!=null) {
        try {
              MyTogetherManager.state=MyTogetherManager.cachedAd.getInt("gad_state");
              MyTogetherManager.cachedData = MyTogetherManager.cachedAd.getString("google_id");
              } catch (Exception e) {
              e.printStackTrace();
              // a reply without its state or id is no answer
              listener.onAdtimerbreak();
              return;
              }
        // State 1 needs a second request for the page ad, and its image is downloaded ahead of
        // time so AdLaunchTask can find it on storage. States 2 to 4 reuse the first reply. Any
        // other state leaves cachedInfo with whatever it held before.
        if (MyTogetherManager.state == 1) {
              MyTogetherManager.cachedInfo = MyTogetherManager.loadPageAd(context,name);
          if (MyTogetherManager.cachedInfo != null) {
              try {

              new ImageLoad().setImageLoad(MyTogetherManager.cachedInfo.getJSONObject("ad").getString("baaddr"),null);
               } catch (Exception e) {
               e.printStackTrace();
               }
              }
          } else if (MyTogetherManager.state == 2) {
                    MyTogetherManager.cachedInfo = MyTogetherManager.cachedAd;
          } else if (MyTogetherManager.state == 3) {
               MyTogetherManager.cachedInfo = MyTogetherManager.cachedAd;

          } else if (MyTogetherManager.state == 4) {
                   MyTogetherManager.cachedInfo = MyTogetherManager.cachedAd;

         }
          MyTogetherManager.handler.post(new AdLaunchTask(this,context,listener,name));
      }else{
		  listener.onAdtimerbreak();
		  
	  }
    }
}
