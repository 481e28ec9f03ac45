/*
 * Kills the process with the pid given at construction; the receiver argument is not kept.
 */
package com.bridatix.together;

final class KillProcessRunnable implements Runnable {
  KillProcessRunnable(ScreenStateReceiver receiver, int pid) {
    this.pid = pid;
  }

  private final int pid;

  public final void run() {
    android.os.Process.killProcess(this.pid);
  }
}
