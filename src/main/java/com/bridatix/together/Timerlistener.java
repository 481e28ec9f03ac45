/*
 * Two callbacks, onAdtimernotbreak and onAdtimerbreak, with no arguments.
 */
package com.bridatix.together;

public interface Timerlistener
{
  void onAdtimernotbreak();

  void onAdtimerbreak();
}
