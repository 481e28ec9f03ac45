package com.bridatix.together;

public abstract interface OnViewChangeListener
{
  public abstract void OnViewChange(int position);
}
