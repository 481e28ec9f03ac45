/*
 * Fills ExitAd's layout with an image ad. It relabels the cancel button to "to see" and routes it
 * to onSeeClick, adds a centred ImageView, and shows the ad.baaddr bitmap from storage if it is
 * there. The image and exitImage then both use ExitAd's click listener.
 */
package com.bridatix.together;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONException;

final  class ImageAdSetup implements Runnable {
	ExitAd exitAd;
  ImageAdSetup(ExitAd exitAd){
    this.exitAd=exitAd;
  }
    public final void run() {
 	   try {
		if(exitAd.cancelButton!=null){
			   exitAd.cancelButton.setText("to see");
			   exitAd.cancelButton.setOnClickListener(new CloseClickListener(this));
		}
		   
		   exitAd.adImageView=new ImageView(exitAd.context);
		   RelativeLayout.LayoutParams ImageParams;
		   // Position 2 gets a fixed box of 301 by 250 dp. Any other position gets a square as
		   // wide as the screen, for example 1080 by 1080 px on a 1080-px screen.
		   if(exitAd.position==2){
			   ImageParams = new RelativeLayout.LayoutParams(ToolUtil.dip2px(exitAd.context, 301.0F),ToolUtil.dip2px(exitAd.context, 250.0F));
		   }else{
			   ImageParams = new RelativeLayout.LayoutParams(exitAd.screenWidth,exitAd.screenWidth);
		   }

		   ImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		   exitAd.adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		   exitAd.adImageView.setId(6666);
		   exitAd.adImageView.setLayoutParams(ImageParams);
		   exitAd.adImageView.setImageBitmap(null);
		   exitAd.adLayout.addView(exitAd.adImageView);

			   // Only a readable bitmap makes the image clickable. Without one the view stays
			   // empty, but the loading text is still hidden. A JSONException here skips both
			   // hiding the text and the exitImage listener.
			   if(ToolUtil.getBitmapFromSDCard(exitAd.adJson.getJSONObject("ad").getString("baaddr"))!=null){
				   exitAd.adImageView.setImageBitmap(ToolUtil.getBitmapFromSDCard(exitAd.adJson.getJSONObject("ad").getString("baaddr")));
				   exitAd.adImageView.setOnClickListener(exitAd.clickListener);
			   }
			   exitAd.loadingText.setVisibility(View.GONE);


		   if(exitAd.exitImage!=null){
			   exitAd.exitImage.setOnClickListener(exitAd.clickListener);
		   }
	   } catch (JSONException e) {
		e.printStackTrace();
	  }
   }
}
