/*
 * Single callback that receives a result string when an operation ends.
 */
package com.bridatix.together;

public interface OnPESListener
{
  void onEndListener(String result);
}
