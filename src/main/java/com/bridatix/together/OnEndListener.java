/*
 * Single callback fired when a connection finishes.
 */
package com.bridatix.together;

public interface OnEndListener
{
  void onConnectionEndListener();
}
