package com.bridatix.together;

public abstract interface OnbackListener
{
  public abstract void onback();
}
