package com.hp.mx.core.utilities;

/**
 * A task that knows the pooled thread running it.  While it runs, the thread carries the name
 * of the task (getThreadName(), which starts with "Runnable2"), and getThread() gives the
 * thread, so that the task can be interrupted.
 *
 * runThis() runs any Runnable on a shared pool of threads, which grows as needed.
 */
public abstract class Runnable2 implements Runnable {
  /** name of the thread group of the shared pool */
  private static final String POOL_NAME = "Runnable2";
  /** number of idle threads the shared pool keeps */
  private static final int POOL_SIZE = 10;

  /** the shared pool, made on first use */
  private static ThreadCache ourPool = null;

  /** the thread running this task, or null while it does not run */
  private volatile Thread myThread = null;

  /**
   * Runs a task on a thread of the shared pool, waiting for a free thread if needed.
   *
   * @param task the task to run
   * @return true if the task was given a thread
   */
  public static boolean runThis(Runnable task) {
    // getPool() is synchronized, so callers that arrive together on first use still share one
    // pool.
    return getPool().getThread(task, true);
  }

  /**
   * Stops the threads of the shared pool; the next runThis makes a new pool.
   */
  public static synchronized void shutDown() {
    if (ourPool != null) {
      ourPool.shutDown();
      // Dropping the reference makes the next getPool() build a new pool, so a stopped pool is
      // never handed out again.
      ourPool = null;
    }
  }

  private static synchronized ThreadCache getPool() {
    if (ourPool == null) {
      ThreadCache pool = new ThreadCache(POOL_NAME);
      pool.setCachesize(POOL_SIZE);
      pool.setGrowAsNeeded(true);
      // The pool is stored only after initialize() has run, so no caller can get a pool that is
      // not fully set up.
      pool.initialize();
      ourPool = pool;
    }
    return ourPool;
  }

  /**
   * @return the name the thread running this task carries
   */
  public String getThreadName() {
    String name = getClass().getName();
    // For class a.b.MyTask this gives "Runnable2:MyTask", and for a nested class
    // "Runnable2:Outer$Inner". A class in no package keeps its whole name, because lastIndexOf
    // gives -1.
    return POOL_NAME + ":" + name.substring(name.lastIndexOf('.') + 1);
  }

  /**
   * @return the thread running this task, or null while it does not run
   */
  public Thread getThread() {
    return myThread;
  }

  /**
   * Sets the priority of the thread running this task, if it runs.
   *
   * @param priority the thread priority
   * @throws IllegalArgumentException if the priority is out of range
   */
  public void setPriority(int priority) {
    // The volatile field is read once, so a clearThread() between the check and the call cannot
    // turn it into null.
    Thread thread = myThread;
    if (thread != null) {
      thread.setPriority(priority);
    }
  }

  /** Called by the thread that starts running this task. */
  void setThread(Thread thread) {
    myThread = thread;
  }

  /** Called by the thread when this task has finished. */
  public void clearThread() {
    myThread = null;
  }
}
