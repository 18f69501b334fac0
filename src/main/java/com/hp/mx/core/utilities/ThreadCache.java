package com.hp.mx.core.utilities;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.objectspace.jgl.DList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Cache of thread objects used by the system for I/O and thread
 * blocking operations. Free threads are pooled and reused, and
 * idle threads above the minimum count are ended after a timeout.
 */
public class ThreadCache implements TimerListener {
  /** flag operation for thread cache */
  private static final int GET_THREAD_COUNT = 1;
  /** flag operation for thread cache */
  private static final int INCREMENT_THREAD_COUNT = 2;
  /** flag operation for thread cache */
  private static final int DECREMENT_THREAD_COUNT = 3;
  
  /** flag this thread has no max run time */
  public static final int NO_MAX_RUN_TIME = -1; 
  
  /** true once initialize() has run */
  protected boolean inited = false;

  /** default size of the cache if none specifed */
  private static final int DEFAULT_CACHESIZE = 5;

  /** thread group where the cached threads reside */
  protected ThreadGroup group = null;

  /** total number threads */
  protected int cachesize = DEFAULT_CACHESIZE;

  /** number of threads that are alive in the cache */
  protected int threadcount = 0;
    
  /** unique thread id */
  protected int threadid = 0;

  /** number of new threads to start */
  protected int idlethreads = 1;

  /** if true, threads are created when existing ones are unavailable */
  protected boolean growasneeded = false;

  /** default time a thread in this pool should run before we should end it */
  protected long defaultMaxRunTime = NO_MAX_RUN_TIME;

  /** the free list */
  protected DList freelist = new DList();
  
  /** threads in use list */
  protected DList inUseList = new DList();
  
  /** the idle timeout for the threads */
  protected int idletimeout = 5000;
  
  /** the priority of the threads in this cache-- default is normal */
  protected int threadpriority = Thread.NORM_PRIORITY;

  /** if true the thread cache is shutdown and we can consider this a 
      "dead" thread cache */
  boolean isShutDown = false;
  
  /** debug vars */
  public static DebugSubsystem threadDebug = new DebugSubsystem(ThreadCache.class, "Threads");

  /**
   * Create a ThreadCache object with the group that is passed in
   *
   * @param group thread group where all threads created in this cache
   * should live.
   */
  public ThreadCache(ThreadGroup group) {
    // Registering here means every cache, even one never initialized, gets timerTriggered calls
    // until shutDown removes it.
    this.group = group;
    IntervalTimer.addTimerListener(this);    
  }
    
  /**
   * Create a ThreadCache object for a given name and a thread group
   * with the name that is passed in.
   *
   * @param name name of the thread group
   */
  public ThreadCache(String name) {
    // The group name is trimmed, so " io " and "io" give groups with the same name.
    this(new ThreadGroup(new String(name.trim())));
  }
    
  /**
   * Create a ThreadCache object for a given name and a thread group
   * with the name that is passed in
   *
   * @param name name of the thread group
   * @param tg ThreadGroup that will be the parent of the new ThreadGroup
   */
  public ThreadCache(ThreadGroup tg, String name) {
      this(new ThreadGroup(tg, new String(name.trim())));
  }

  /**
   * Initialize the ThreadCache-- this will create the required number of
   * idle threads.  This should be called only once
   */
  public synchronized void initialize() {
    // Each idle thread is counted in threadcount by createThread before it starts, so the count
    // includes free threads as well as busy ones.
    CachedThread t;
    String parentThread = Thread.currentThread().getName();
    //temp hack
    boolean showDebug = threadDebug.check(15);
    // Logging only happens when level 15 is enabled or the calling thread's name starts with
    // "Runnable2"; showDebug is turned off for any other caller.
    if (!threadDebug.check(15)) {
      if  (!parentThread.startsWith("Runnable2")) {
        showDebug = false;
      }
    }
      
    // With the default idlethreads of 1, one free thread is created; setCachesize(10, true) before
    // this call would make it 5.
    for(int i = 0; i < idlethreads; i++) {
      t = createThread();
      freelist.pushFront(t);
      t.start();
      if (showDebug) {
        DebugOutput.log(threadDebug, 15, 
                        "ThreadCache: initialize:  New free thread: "+t.getName()+", parent= " + parentThread);
      }

    }
 
    // getThread refuses to run before this flag is set, so the idle threads always exist before
    // the first task arrives.
    inited = true;
  }

  /**
   * Called by the thread to denote that it is finishing its task-- moving
   * off the inuselist
   */
  final synchronized void iAmDone(CachedThread t) {
      // Only the in-use list is touched here; the thread goes back onto the free list separately
      // through iAmFree.
      inUseList.remove(t);
  }

  /**
   * Called by cachedThread denoting that the thread is available for re-use.
   * This method will place the calling thread on the freelist.
   */
  final synchronized boolean iAmFree(CachedThread t) {
    //if the cache is shut down or above the cache size when this is 
    //called, the thread is not returned to the pool
    if(!isShutDown && accessThreadCount(GET_THREAD_COUNT) <= cachesize) {
      // This repeats the outer test. The lock is already held, so the count cannot change between
      // the two checks.
      if(accessThreadCount(GET_THREAD_COUNT) <= cachesize) {
        freelist.pushFront(t);
        notifyAll();
        return true;
      }
    } else {
      //decrement the thread count since this thread will end
      accessThreadCount(DECREMENT_THREAD_COUNT);
      // A false return tells the calling thread it was not pooled. The count has already been
      // decremented, so the thread must end.
      return false;
    }
    return false; 
  }

  /**
   * kill this object
   */
  public void finalize() throws Throwable {
    // Shutting down from finalize also removes the timer listener. Without that, the timer's
    // reference would keep this object reachable.
    shutDown();

    super.finalize();
  }

  /**
   * Returns number of currently allocated threads
   *
   * @return number of threads in the cache
   */
  public int getTotalThreads() {
      // This goes through the synchronized accessor, so the value read is the current one.
      return accessThreadCount(GET_THREAD_COUNT);
  }

  /**
   * Returns number of threads currently in use
   *
   * @return number of threads in use
   */
  public int getThreadsInUse() {
      // This is read without the cache lock, so the size is only a snapshot.
      return inUseList.size();
  }

  /**
   * Get the list of threads that is in use 
   *
   * @return Vector of objects derived from Runnable
   */
  public Vector getThreadsInUseList() {
      // Threads with no attached Runnable are skipped. The result can therefore be shorter than
      // getThreadsInUse().
      Vector v = new Vector(10);
      Enumeration e = inUseList.elements();
      CachedThread ct;
      Runnable aThread;
      while(e.hasMoreElements()) {
          ct = (CachedThread)e.nextElement();
          aThread = ct.getAssociatedRunnable();
          if (aThread == null) {
              continue;
          }
          v.addElement(aThread);
      }
      return v;
  }

  /**
   * Shut down all threads in the cache
   */
  public synchronized void shutDown() {
    CachedThread ct;

    // The flag is set first, so any thread that calls iAmFree from now on is not put back on the
    // free list.
    isShutDown = true;
    //kill freelist
    Enumeration e = freelist.elements();
    //get rid of the timer
    IntervalTimer.removeTimerListener(this);
      
    while(e.hasMoreElements()) {
      ct = (CachedThread)e.nextElement();
      // Free threads are only killed. In-use threads also have killAttachedThread called.
      ct.kill();
    }
    freelist.clear();    
    //kill inuselist all hope is lost
    e = inUseList.elements();
    while(e.hasMoreElements()) {
      ct = (CachedThread)e.nextElement();
      ct.kill();
      ct.killAttachedThread();
    }
    inUseList.clear();
    DebugOutput.log(threadDebug, 1, "ThreadCache: shutdown thread "+this); 
  }

  /**
   * private method to handle creation of a thread 
   */
  private synchronized CachedThread createThread() {
    // The count is raised before the thread exists. When a thread later fails to pool, iAmFree
    // lowers it again.
    accessThreadCount(INCREMENT_THREAD_COUNT);
    threadid++;
    return(new CachedThread(this, threadid));
  }

  /**
   * Take a thread from the free list, or create one if allowed.
   * @param waitp true to wait until a thread is available
   * @return CachedThread now on the in use list, or null if none is available
   */
  protected synchronized CachedThread allocateThread(boolean waitp) {
    String parentThread = Thread.currentThread().getName();
    // This starts from the global debug switch, unlike initialize, which starts from the level-15
    // check.
    boolean showDebug = DebugOutput.debugEnabled;
    //temp hack
    if (!threadDebug.check(15)) {
      if  (!parentThread.startsWith("Runnable2")) {
        showDebug = false;
      }
    }
    CachedThread t = null;
    boolean newThread = false;
    
    if (showDebug) {
      DebugOutput.log(threadDebug, 10, 
                      "ThreadCache: allocateThread:       parent= " + parentThread + ", threadcount= "+accessThreadCount(GET_THREAD_COUNT)+"/"+cachesize+", grow= " + growasneeded);
    }
    //don't do a free if we are at max
    while( t == null) {
        //check the free list
      if (freelist.size() != 0) {
        // Free threads are pushed at the front and popped from the back, so the longest-idle
        // thread is reused first.
        t = (CachedThread)freelist.popBack();
        break;
      } else {
        //okay if we have a free cached thread object then create
        if((accessThreadCount(GET_THREAD_COUNT) < cachesize) || (growasneeded == true)) {
          try {
            t = createThread();
          } catch (OutOfMemoryError memex) {
              // On out of memory the loop sleeps for one second and retries. The sleep holds the
              // cache lock, which blocks every other caller.
              threadDebug.log(1, "Out of memory on get thread, try to wait and do this again");
              //probably taking up memory elsewhere, try to wait
              try {
                  Thread.sleep(1000L);
              } catch (InterruptedException inex) {
              }
              continue;
          }
        } else {
            //cache is full, wait if requested
            if (waitp) {
                if (showDebug) {
                  DebugOutput.log(threadDebug, 10, 
                                  "ThreadCache: allocateThread: calling wait(): threadcount= "+accessThreadCount(GET_THREAD_COUNT)+"/"+cachesize+", grow= " + growasneeded);
                }
                try {
                    // This is woken by the notifyAll in iAmFree. wait releases the lock, so
                    // returning threads can get in.
                    wait();
                } catch (InterruptedException ex) {
                }
                //loop again
                continue;
            } else {
                // With waitp false and a full cache the method returns null, and getThread then
                // returns false.
                return(null);
            }
        }
        //start the new thread
        t.start();
        break;
      }
    }
     
    if (showDebug) {
      DebugOutput.log(threadDebug, 10, 
                      "ThreadCache: allocateThread: Got thread"+(newThread?"+ : ":"- : ")+t.getName() + ", parent= " + parentThread);
    }
    // The thread goes on the in-use list before the caller hands it a task, so shutDown can always
    // reach it.
    inUseList.add(t);
     
    return(t);
  }
    
  /**
   * Get a thread from the cache
   *
   * @param task the Runnable that will be serviced
   * @param waitp true to wait until a thread is available
   * @param cbclass callback for the thread, may be null
   * @param maxRunTime the max time to run
   * @return If the task was in fact assigned a thread then true is returned
   * otherwise false is returned
   */
  public boolean getThread(Runnable task, boolean waitp, ThreadCacheCallback cbclass, long maxRunTime) {
    CachedThread t;
    if (inited==false) {
      // This fails before any thread is taken, so initialize() must run first.
      throw new RuntimeException("Uninitialized thread cache");
    }
    do {
      t=allocateThread(waitp);
      
      if (t==null) {
        return(false);
      }
      DebugOutput.log(threadDebug, 40, "ThreadCache: calling wakeup() cbclass is " + cbclass);
      t.setCbClass(cbclass);
      // A max run time of -1 means the cache's defaultMaxRunTime is used, and that default is
      // itself -1 unless changed.
      if (maxRunTime != NO_MAX_RUN_TIME) {
          //this thread has a maximum run time
          t.setMaxRunTime(maxRunTime);
      } else {
          //default not set
          t.setMaxRunTime(defaultMaxRunTime);
      }
      // Runnable2 tasks rename the pooled thread, and the new name stays until another Runnable2
      // task renames it.
      if (task instanceof Runnable2) { 
          t.setName(((Runnable2) task).getThreadName());
      }
      //can loop... 
    } while (!t.wakeup(task));
      return(true);
  }
    
  /**
   * Get a thread from the cache
   *
   * @param task the Runnable that will be serviced
   * @param waitp true to wait until a thread is available
   * @param cbclass callback for the thread, may be null
   * @return If the task was in fact assigned a thread then true is returned
   * otherwise false is returned
   */
  public boolean getThread(Runnable task, boolean waitp, ThreadCacheCallback cbclass) {
      return(getThread(task, waitp, cbclass, NO_MAX_RUN_TIME));
  }

  /**
   * Get a thread from the cache
   *
   * @param task the Runnable that will be serviced
   * @param waitp true to wait until a thread is available
   * @return If the task was in fact assigned a thread then true is returned
   * otherwise false is returned
   */
  public boolean getThread(Runnable task, boolean waitp) {
    return(getThread(task, waitp, null, NO_MAX_RUN_TIME));
  }

  /**
   * Get the ThreadGroup that is cached 
   *
   * @return ThreadGroup
   */
  public ThreadGroup getThreadGroup() {
    return(group);
  }

  /**
   * Set the size of the thread cache. 
   */
  public synchronized void setCachesize(int cachesize, boolean update) {
    this.cachesize = cachesize;
    if (update) {
        // Half the size becomes the idle minimum, for example 10 >> 1 = 5. A size of 1 gives 0.
        idlethreads = cachesize >> 1;
    }
  }

  /**
   * Set the size of the thread cache. 
   */
  public void setCachesize(int cachesize) {
      setCachesize(cachesize, false);
  }

  /**
   * Set the minimum size of the thread cache that we really want
   */
  public void setMinCacheSize(int min) {
      // This is not synchronized, unlike setCachesize. It also affects how many threads
      // timerTriggered keeps.
      idlethreads = min;
  }

  /**
   * Set off/on the grow as needed setting
   */
  public void setGrowAsNeeded(boolean onoff) {
    growasneeded = onoff;
  }

  /**
   * Change priority of threads in the cache object. Note this will not 
   * change threads that are running currently-- only ones that will be
   * created after this method is called
   */
  public void setThreadPriority(int priority) {
      threadpriority = priority;
  }

  /**
   * Return the thread priority of the threads created in this cache
   *
   * @return thread priority of threads in this cache
   */
  public int getThreadPriority() {
      return(threadpriority);
  }
    
  /**
   * Set the idle time after which a free thread may be ended
   *
   * @param idletimeout the milliseconds to wait
   */
  public synchronized void setIdleTimeout(int idletimeout) {
      this.idletimeout = idletimeout;
  }
    
  /**
   * Interval at which this class receives timed events.
   *
   * @return the interval in seconds (one minute)
   */
  public int getInterval() {
    // This is fixed at 60 seconds no matter what idletimeout is set to.
    return(60);
  }
    
  /**
   * Called when the timer is triggered
   *
   * @param event object that provides additional information for the 
   * timer event
   */
  public synchronized void timerTriggered(TimerEvent event) {
      long current = System.currentTimeMillis();
      Enumeration e = freelist.elements();
      CachedThread o;
      Vector removeList = new Vector();
      int diff;
      //we have lock the free list
      while(e.hasMoreElements() && (accessThreadCount(GET_THREAD_COUNT) > idlethreads)) {
          o = (CachedThread)e.nextElement();
          // For example, with idletimeout 5000 a thread idle for 6000 ms is removed, and one idle
          // for 4000 ms is kept.
          diff = (int)(current - o.getLastIdle());
          if(diff > idletimeout) {
              //add to remove list
              removeList.addElement(o);
              accessThreadCount(DECREMENT_THREAD_COUNT);
              //kill it
              o.kill();
          }
      }
      // Removal is done in a second pass, so the free list is never changed while its enumeration
      // is running.
      e = removeList.elements();
      //now remove the items
      while (e.hasMoreElements()) {
          o = (CachedThread)e.nextElement();
          freelist.remove(o);
      }
      //now look at thread still used that have run above the max runtime
      e = inUseList.elements();
      CachedThread ct;
      while (e.hasMoreElements()) {
          ct = (CachedThread)e.nextElement();
          if (ct.shouldKillSinceRanToLong()) {
              //only logged; the thread is not ended here
              DebugOutput.log(threadDebug, 1, "ThreadCache:ran too long " + group.getName());
          }
      }
  }
    
  /**
   * Every read or change of threadcount goes through this one synchronized method.
   */
  private synchronized int accessThreadCount(int action) {
      if (action == INCREMENT_THREAD_COUNT) {
          threadcount++;
      } else if (action == DECREMENT_THREAD_COUNT) {
          threadcount--;
      }
      return(threadcount);
  }

}
