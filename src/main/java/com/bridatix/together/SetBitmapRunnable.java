/*
 * Loads the image at the ad's baaddr path from the SD card and sets it on the small view's ad
 * image; any failure, including a missing JSON key, is only printed.
 */
package com.bridatix.together;

final class SetBitmapRunnable implements Runnable {
    SetBitmapRunnable(TogetherSmallView view) {
        this.smallView = view;
    }

    private TogetherSmallView smallView;

    public final void run() {
        try {
            this.smallView.adImage.setImageBitmap(ToolUtil.getBitmapFromSDCard(this.smallView.adData.getJSONObject("ad").getString("baaddr")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
