/*
 * After the secondary fetch's image download, passes cachedHome, as it stands at that moment, to
 * ExitAd.setIcon.
 */
package com.bridatix.together;

final   class SecondaryIconLoadEndListener implements OnEndListener {
	
SecondaryIconLoadEndListener(SecondaryAdFetchTask task){
	
}
	
 public final void onConnectionEndListener() {

	ExitAd.getInstance().setIcon(MyTogetherManager.cachedHome);
}
}
