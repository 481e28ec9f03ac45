/*
 * Callbacks for a download's start, progress, end and failures, each given an ad id.
 */
package com.bridatix.together;

public interface OnDownListener
{
  void onEndListener(int id);

  void onErrorListener(int id);

  void onIngListener(int id, int progress);

  void onSDErrorListener(int id);

  void onStarListener(int id);
}
