/*
 * Routes clicks on the small view: the ad image triggers handleAdClick, the close button hides the
 * view through MyTogetherManager.gone, and clicks on any other view are ignored.
 */
package com.bridatix.together;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    ViewClickListener(TogetherSmallView view) {
        this.smallView = view;
    }

    private TogetherSmallView smallView;

    public final void onClick(View view) {
        if (view == this.smallView.adImage) {
            this.smallView.handleAdClick();
        }
        else if (view == this.smallView.closeButton) {
            MyTogetherManager.gone(this.smallView.context);
        }
    }
}
