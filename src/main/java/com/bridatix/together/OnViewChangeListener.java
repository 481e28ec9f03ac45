/*
 * Callback given the new position when a view changes.
 */
package com.bridatix.together;

public interface OnViewChangeListener
{
  void OnViewChange(int position);
}
