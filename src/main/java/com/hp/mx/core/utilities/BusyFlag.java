package com.hp.mx.core.utilities;

/**
 * Reentrant lock owned by a thread: the thread that got the flag may get it again, and must
 * free it as many times as it got it.  Other threads wait until it is free.
 */
public class BusyFlag {
  /** thread that holds the flag */
  protected Thread busyflag = null;
  /** number of times the holder got the flag */
  protected int busycount = 0;

  public synchronized void getBusyFlag() {
    // tryGetBusyFlag runs inside this method's monitor, so checking and taking the flag happen as
    // one step.
    while (!tryGetBusyFlag()) {
      try {
        wait();
      } catch (InterruptedException e) {
        // keep waiting: the caller has no way to learn it did not get the flag
      }
    }
  }

  /**
   * Gets the flag if it is free or already held by the calling thread.
   *
   * @return true if the calling thread holds the flag now
   */
  public synchronized boolean tryGetBusyFlag() {
    if (busyflag == null) {
      busyflag = Thread.currentThread();
      busycount = 1;
      return true;
    }
    if (busyflag == Thread.currentThread()) {
      busycount++;
      return true;
    }
    return false;
  }

  /**
   * Frees the flag once; only the holder can free it.
   */
  public synchronized void freeBusyFlag() {
    // A call from a thread that does not hold the flag changes nothing and reports nothing.
    if (getBusyFlagOwner() == Thread.currentThread()) {
      busycount--;
      if (busycount == 0) {
        busyflag = null;
        // Waiters are woken only when the count reaches 0. They all retry, and one of them gets
        // the flag.
        notifyAll();
      }
    }
  }

  public synchronized Thread getBusyFlagOwner() {
    return busyflag;
  }
}
