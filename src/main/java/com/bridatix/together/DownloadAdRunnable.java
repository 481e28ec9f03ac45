/*
 * Fetches download details for the small view's ad and opens its download dialog with URL, MD5, ad
 * id and name, or reports an error for that ad id.
 */
package com.bridatix.together;

import org.json.JSONObject;

final class DownloadAdRunnable implements Runnable {
  DownloadAdRunnable(TogetherSmallView view) {
    this.smallView=view;
  }
  
  private TogetherSmallView smallView;

  public final void run() {
    try {
      JSONObject info = this.smallView.loadDownloadInfo();
      // Retried once; the error callback fires only after two nulls.
      if (info == null)
        info = this.smallView.loadDownloadInfo();
      if (info == null) {
        this.smallView.onErrorListener(this.smallView.adData.getJSONObject("ad").getInt("id"));
        return;
      }
      this.smallView.downloadDialog.ShowDialogDown(info.getString("url"),
          info.getString("md5"), this.smallView.adData.getJSONObject("ad").getInt("id"),
          this.smallView.adData.getJSONObject("ad").getString("name"));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
