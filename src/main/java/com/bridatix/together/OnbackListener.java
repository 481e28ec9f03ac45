/*
 * Back callback; showExitad passes one to AdShowWithBackTask.
 */
package com.bridatix.together;

public interface OnbackListener
{
  void onback();
}
