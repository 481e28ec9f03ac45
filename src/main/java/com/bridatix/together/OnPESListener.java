package com.bridatix.together;

public abstract interface OnPESListener
{
  public abstract void onEndListener(String result);
}
