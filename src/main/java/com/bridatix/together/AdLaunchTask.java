/*
 * Acts on the ad state that AdStateLoader left in MyTogetherManager's static fields, and runs on
 * MyTogetherManager.handler after that load. The state picks the action: open TogetherActivity or
 * start ShowsService. Each branch first calls onAdtimernotbreak on the listener, and only when
 * ToolUtil.isHome reports false. Any exception along the way, such as a missing JSON key, is
 * printed and swallowed, so the listener then gets no call at all.
 */
package com.bridatix.together;

import android.content.Context;
import android.content.Intent;

final class AdLaunchTask implements Runnable {
  private final Context context;
  private final Timerlistener listener;
  private final String name;

  AdLaunchTask(AdStateLoader adStateLoader,Context context,Timerlistener listener,String name){
    this.context=context;
    this.listener=listener;
    this.name=name;
  }
    public final void run() {
     try {
				  Diary.out("state=========" + MyTogetherManager.state);
				   // State 1 launches only when a cached page ad exists and its ad.baaddr image
				   // can already be read from storage, where AdStateLoader began downloading it.
				   // If the image is not there yet, nothing is shown and the listener is not
				   // called.
				   if (MyTogetherManager.state == 1) {
                          if(MyTogetherManager.cachedInfo!=null&&ToolUtil.getBitmapFromSDCard(MyTogetherManager.cachedInfo.getJSONObject("ad").getString("baaddr"))!=null){
							  Diary.out("ishome=="+ToolUtil.isHome(context));
							  if(!ToolUtil.isHome(context)){
								  listener.onAdtimernotbreak();
 								  Intent togetherintent=new Intent(context,TogetherActivity.class);
								  togetherintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 								  togetherintent.putExtra("data",MyTogetherManager.cachedInfo.toString());
 								  togetherintent.putExtra("state",MyTogetherManager.state);
								  togetherintent.putExtra("inner",MyTogetherManager.wininner);
								  togetherintent.putExtra("name",name);
 								  context.startActivity(togetherintent);
							  }
						  }

				    } else if (MyTogetherManager.state == 2) {
							if(!ToolUtil.isHome(context)){
								
								  listener.onAdtimernotbreak();
 								  Intent showsintent=new Intent(context,ShowsService.class);
 								  showsintent.putExtra("id",MyTogetherManager.cachedData);
 								  showsintent.putExtra("data",MyTogetherManager.cachedInfo.toString());
 								  showsintent.putExtra("state",MyTogetherManager.state);
								  showsintent.putExtra("inner",MyTogetherManager.wininner);
								  showsintent.putExtra("name",name);
 								  context.startService(showsintent);
	 						
							}
 				    
					  } else {

							if(!ToolUtil.isHome(context)){
								   listener.onAdtimernotbreak();
								   Intent friendintent=new Intent(context,TogetherActivity.class);
								   friendintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								   friendintent.putExtra("data",MyTogetherManager.cachedInfo.toString());
								   friendintent.putExtra("state",MyTogetherManager.state);
								   friendintent.putExtra("inner",MyTogetherManager.wininner);
								   context.startActivity(friendintent);
								
							}
   				    }
					} catch (Exception e) {
					e.printStackTrace();
			}

    }
}
