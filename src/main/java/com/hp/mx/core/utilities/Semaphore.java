package com.hp.mx.core.utilities;

/**
 * Counting semaphore: up to a maximum number of locks can be held at once, and a caller waits
 * for a free lock.  A semaphore of maximum 1 is a mutex.  Locks are not tied to the thread
 * that took them, so one thread may release a lock another thread took.
 */
public class Semaphore {
  /** a lock was taken */
  public static final int LOCKED = 0;
  /** no lock became free in time */
  public static final int TIMED_OUT = -1;
  /** the wait was interrupted */
  public static final int INTERRUPTED = -2;
  /** no lock became free in time, and one was taken beyond the maximum */
  public static final int EXTENDED = -3;

  /** number of locks held now */
  private int currentLocks;
  /** number of locks that may be held at once */
  private int maxLocks;

  /**
   * @param initialLocks number of locks already held
   * @param maxLocks number of locks that may be held at once
   */
  public Semaphore(int initialLocks, int maxLocks) {
    this.currentLocks = initialLocks;
    this.maxLocks = maxLocks;
  }

  /**
   * Waits until a lock is free and takes it.
   *
   * @return 0 when the lock was taken, -2 when the wait was interrupted
   */
  public synchronized int waitForSingleObject() {
    // A loop, not an if: notifyAll wakes every waiter, and another may take the freed lock first.
    while (currentLocks >= maxLocks) {
      try {
        wait();
      } catch (InterruptedException e) {
        // The interrupt flag is set again so the caller can still see it. No lock is taken on this
        // path.
        Thread.currentThread().interrupt();
        return INTERRUPTED;
      }
    }
    currentLocks++;
    return LOCKED;
  }

  /**
   * Waits up to a time for a free lock and takes it.
   *
   * @param timeout the longest wait, in milliseconds
   * @param extendOnTimeout when no lock became free in time, take one beyond the maximum
   * @return 0 when a lock was taken, -3 when one was taken beyond the maximum, -1 when none
   *         became free in time, -2 when the wait was interrupted
   */
  public synchronized int waitForSingleObject(long timeout, boolean extendOnTimeout) {
    // The deadline is fixed once, so each wake-up waits only for the time that is left, not the
    // full timeout again.
    long end = System.currentTimeMillis() + timeout;
    while (currentLocks >= maxLocks) {
      long left = end - System.currentTimeMillis();
      // This check also keeps wait(0) from ever running, since wait(0) would wait without end. A
      // timeout of 0 or less returns at once when no lock is free.
      if (left <= 0) {
        if (extendOnTimeout) {
          // The extra lock is counted, so currentLocks can go above maxLocks. The caller must
          // release it like any other.
          currentLocks++;
          return EXTENDED;
        }
        return TIMED_OUT;
      }
      try {
        wait(left);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return INTERRUPTED;
      }
    }
    currentLocks++;
    return LOCKED;
  }

  /**
   * Gives locks back and wakes the waiting threads.
   *
   * @param count number of locks given back
   */
  public synchronized void releaseSemaphore(int count) {
    currentLocks -= count;
    // Giving back more locks than are held leaves 0, not a negative count. For example, 1 held and
    // releaseSemaphore(3) gives 0.
    if (currentLocks < 0)
      currentLocks = 0;
    // notifyAll, because a count above 1 can free several waiters at once.
    notifyAll();
  }

  /**
   * @return the number of locks held now
   */
  public synchronized int getCurrentLocks() {
    return currentLocks;
  }
}
