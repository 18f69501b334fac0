package com.hp.mx.core.utilities;

/**
 * Lock that is not owned by a thread: once got, it stays busy until some thread, not
 * necessarily the one that got it, frees it.  It is not reentrant: getting it again before it
 * is freed waits, also in the same thread.
 */
public class BusyFlagMultiThread {
  private boolean busy = false;

  public synchronized void getBusyFlag() {
    // Every waiter is woken by notifyAll, so each one must check again; only one of them gets the
    // flag.
    while (busy) {
      try {
        wait();
      } catch (InterruptedException e) {
        // keep waiting: the caller has no way to learn it did not get the flag
      }
    }
    busy = true;
  }

  public synchronized void freeBusyFlag() {
    // Any thread may free the flag, and freeing a flag that is already free changes nothing.
    busy = false;
    notifyAll();
  }
}
