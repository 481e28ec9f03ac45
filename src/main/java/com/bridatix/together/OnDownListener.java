package com.bridatix.together;

public abstract interface OnDownListener
{
  public abstract void onEndListener(int id);

  public abstract void onErrorListener(int id);

  public abstract void onIngListener(int id, int progress);

  public abstract void onSDErrorListener(int id);

  public abstract void onStarListener(int id);
}
