/*
 * Fetches CPC info with argument 1 while exitLoading is true, stores it as cachedHome and stores
 * its gad_state as the shared state. State 2 passes the reply and togetherInfo.getImei() to
 * ExitAd.setFullAdmob. Any other state replaces cachedHome with a page-ad reply for
 * ExitAd.setJson, and that reply's image download ends in IconLoadEndListener setting the icon.
 */
package com.bridatix.together;

import android.content.Context;

final class MainAdFetchTask implements Runnable {

   private final Context context;

   MainAdFetchTask(Context context){

    this.context=context;
  }
    public final void run() {
        MyTogetherManager.exitLoading = true;
        MyTogetherManager.cachedHome = MyTogetherManager.loadCpcInfo(context, 1);
        MyTogetherManager.exitLoading = false;
        if (MyTogetherManager.cachedHome != null) {
            try {
                MyTogetherManager.state = MyTogetherManager.cachedHome.getInt("gad_state");
                        } catch (Exception e) {
                e.printStackTrace();
                return;
           }
    if (MyTogetherManager.state==2) {
		
        ExitAd.getInstance().setFullAdmob(MyTogetherManager.cachedHome,MyTogetherManager.togetherInfo.getImei());
	} else {
          // setJson receives the new reply even when it is null; only the image download is
          // skipped then.
          MyTogetherManager.cachedHome = MyTogetherManager.loadPageAd(context,null);

          ExitAd.getInstance().setJson(MyTogetherManager.cachedHome);
          if (MyTogetherManager.cachedHome != null) {
               try {
                    new ImageLoad().setImageLoad(MyTogetherManager.cachedHome.getJSONObject("ad").getString("baaddr"),new IconLoadEndListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
   			     }
               }
           }
      }
}
}
