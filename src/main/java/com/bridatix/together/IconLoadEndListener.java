/*
 * When the image download ends, passes the cached home reply to ExitAd.setIcon.
 */
package com.bridatix.together;

final class IconLoadEndListener implements OnEndListener {
	
	IconLoadEndListener(MainAdFetchTask task){
		
	}
	
 public final void onConnectionEndListener() {
	 ExitAd.getInstance().setIcon(MyTogetherManager.cachedHome);
	 }
}
