package com.hp.mx.core.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Reader/writer lock: any number of threads may hold the read lock together, while the write
 * lock is held by one thread alone.  Both locks are reentrant, a writer may also take the read
 * lock, and a waiting writer keeps new readers out.  unlock() releases the lock the calling
 * thread took last: its write lock if it holds one, else one of its read locks.
 */
public class RWLock {
  /** thread that holds the write lock */
  private Thread writer = null;
  /** number of times the writer took the write lock */
  private int writeCount = 0;
  /** read lock holds per thread */
  private Map readers = new HashMap();
  /** number of threads waiting for the write lock */
  private int waitingWriters = 0;
  /** reader waiting for the write lock while keeping its read locks */
  private Thread upgrader = null;

  public synchronized void lockRead() {
    Thread me = Thread.currentThread();
    // a thread that already holds a lock goes on, so it cannot block itself
    if (writer != me && !readers.containsKey(me)) {
      // A queued writer also holds back new readers, so a steady flow of readers cannot keep a
      // writer waiting for ever.
      while (writer != null || waitingWriters > 0) {
        try {
          wait();
        } catch (InterruptedException e) {
          // keep waiting: the caller has no way to learn it did not get the lock
        }
      }
    }
    Integer count = (Integer) readers.get(me);
    readers.put(me, new Integer(count == null ? 1 : count.intValue() + 1));
  }

  public synchronized void lockWrite() {
    Thread me = Thread.currentThread();
    if (writer == me) {
      writeCount++;
      return;
    }
    // Counted before the wait, so new readers already stop while this thread waits for the current
    // ones to leave.
    waitingWriters++;
    // a further reader waiting for the write lock gives up its read locks while it waits,
    // so that two such readers cannot wait on each other
    Integer held = null;
    if (readers.containsKey(me)) {
      if (upgrader == null) {
        upgrader = me;
      } else {
        held = (Integer) readers.remove(me);
        notifyAll();
      }
    }
    try {
      // the caller's own read locks do not keep it out
      while (writer != null || readers.size() > (readers.containsKey(me) ? 1 : 0)) {
        try {
          wait();
        } catch (InterruptedException e) {
          // keep waiting: the caller has no way to learn it did not get the lock
        }
      }
    } finally {
      waitingWriters--;
      if (upgrader == me)
        upgrader = null;
    }
    writer = me;
    writeCount = 1;
    // The read locks given up while waiting are restored with their count, so the later unlocks
    // still find them.
    if (held != null)
      readers.put(me, held);
  }

  public synchronized void unlock() {
    Thread me = Thread.currentThread();
    if (writer == me) {
      if (--writeCount == 0)
        writer = null;
    } else {
      Integer count = (Integer) readers.get(me);
      if (count == null)
        throw new IllegalMonitorStateException("RWLock not held by " + me.getName());
      if (count.intValue() == 1)
        readers.remove(me);
      else
        readers.put(me, new Integer(count.intValue() - 1));
    }
    // Readers and writers wait on this one monitor, so every release wakes all of them to test
    // their conditions again.
    notifyAll();
  }
}
