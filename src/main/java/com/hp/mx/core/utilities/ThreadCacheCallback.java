package com.hp.mx.core.utilities;

/**
 * Told by a ThreadCache worker each time it has finished running a task that was handed over
 * with this callback.
 */
public interface ThreadCacheCallback {
  /**
   * @param task the task that has just finished running
   */
  public void threadCompletedRun(Runnable task);
}
