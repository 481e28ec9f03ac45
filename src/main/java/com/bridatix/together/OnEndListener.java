package com.bridatix.together;

public abstract interface OnEndListener
{
  public abstract void onConnectionEndListener();
}
