package com.bridatix.together;

public abstract interface Timerlistener
{
  public abstract void onAdtimernotbreak();

  public abstract void onAdtimerbreak();
}
