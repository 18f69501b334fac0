package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcTimedThreadPoolException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * A fixed size pool of CollectionInitiator threads.  Each slot in the pool
 * holds one running thread together with the number of seconds it has
 * been running.
 * 
 * The pool monitors the running of the CollectionInitiator threads.  If 
 * one takes longer than the timeout value it will be stopped and cleaned up.
 * 
 * New threads are started through the pool's addThread() method.
 */

public class DcTimedThreadPool extends Thread
{
  /** The threads just get stored here. */
  CollectionInitiator[] threadPool = null;

  /**
   * This array contains the number of seconds since the thread was started.
   * It will start from 0 and count up.  Each time around the monitorCollection
   * method loop, the counter gets updated.
   */
  int[] currentTimes = null;

  /** The total thread pool slots that are available. */
  int totalSlots = 0;

  /**
   * When a new thread is given to the pool, the threads array is traversed.
   * Once an empty slot is found, the thread will be put into it, and the 
   * numOpenSlots counter is decremented.  If no slot is empty, an exception
   * will be thrown.
   */
  private int numOpenSlots = 0;

  /**
   * The log4j Category logger.  We will only log to it here and in
   * the methods called from here.  Any class the pool class may call
   * will have its own category logger.
   */
  private static Category log = Category.getInstance(DcTimedThreadPool.class.getName());

  /** Timeout in seconds after which a running thread counts as timed out. */
  private int nodeTimeout = 0;

  /** Number of node threads. */
  private int numThreads = 0;

  /** Helps us with debugging. */
  private boolean testVirtualNodes = false;

  private static final int THREAD_DONE = 1;
  private static final int THREAD_RUNNING = 0;
  private static final int MILLISECONDS_IN_SECOND = 1000;
  private static final int DEFAULT_NUM_NODE_THREADS = 5;
  private static final int DEFAULT_NODE_TIMEOUT = 900;
  private static final int DEFAULT_SLEEP_TIME = 3;

  /** This is the sleep time in seconds the monitorCollection thread will use. */
  int sleepTime = DEFAULT_SLEEP_TIME;
  int status = 2;

  /** This is used in monitorCollection() */
  boolean notDone = false;
  int nextNodeIndex = 0;
  int currentTime = 0;
  int numNodes = 50;
  int loopIteration = 0;
  Thread currentThread = null;
  DcTimedThreadPool pool = null;
  CollectionInitiator[] cInitiators = null;

  /** Allow the user to control the debugging output. */
  public static DebugSubsystem dbg = DcGlobals.dcDebug;

  /**
   * Construct an empty pool with a never changing size.
   *
   * @param numSlots Int number of thread slots available for this TimedThreadPool
   *
   * @throws DcTimedThreadPoolException
   */
  public DcTimedThreadPool(int numSlots)
    throws DcTimedThreadPoolException
    {
      String methodName = "TimedThreadPool()";
      log.debug(methodName + ": Entering");

      if(numSlots < 1)
      {
        log.debug(methodName + ": invalid number of thread slots: " + numSlots);
        throw new DcTimedThreadPoolException(methodName + ": the TimedThreadPool must " +
                                           "be initialized with >= 1 slots. The" +
                                           " amount given was: " + numSlots);
      }

      // Each slot index pairs a thread in threadPool with its elapsed seconds in currentTimes, so
      // both arrays always have numSlots entries.
      threadPool = new CollectionInitiator[numSlots];
      currentTimes = new int[numSlots];
      totalSlots = numSlots;
      // All slots start empty; addThread takes one and checkThreadsDone gives it back.
      numOpenSlots = numSlots;
      log.debug(methodName + ": created new pool with " + numSlots +
                " thread slots");
      log.debug(methodName + ": Exiting");
    }


  /***
   * Monitors the running CollectionInitiator threads while notDone is set.
   * Timed out threads are cleaned up and stopped; afterwards all known
   * initiators are joined and cleaned up.
   */
  public String monitorCollection()
  {
    String methodName = "monitorCollection";

    // Runs until every node has been handed out (nextNodeIndex reaches numNodes) and no pooled
    // thread is alive; if notDone is false on entry the loop body never runs.
    while(notDone)
    {
      //Sleep for a predefined number of seconds
      loopIteration++;

      try{
        // sleep is static, so this pauses the calling thread, whatever currentThread holds.
        this.currentThread.sleep(sleepTime*MILLISECONDS_IN_SECOND);
      }
      catch(InterruptedException e)
      {
        // An interrupt only ends this sleep early; the full sleepTime is still added below, so
        // counted time can run ahead of real time.
        dbg.log(10, methodName + ": Woken up from sleep for some reason: " + e);
      }

      //Update the current time
      currentTime += sleepTime;

      //Notify the pool of the extra wait time, this adds the seconds to the
      //internal times array
      pool.addSecondsPassed(sleepTime);

      //Have pool determine which threads have not completed, but have timed out
      pool.checkThreadsDone();
      // Slots freed by checkThreadsDone are null and cannot be reported here, so only threads
      // still alive can come back as timed out.
      Vector timedOutThreads = pool.checkForTimedOutThreads(nodeTimeout);

      //Iterate over the vector that contains the timed out collectors.
      for(int i = 0; i < timedOutThreads.size(); i++)
      {
        final CollectionInitiator cInitiators =
          (CollectionInitiator)timedOutThreads.elementAt(i);
        dbg.log(10, methodName + ": collector Initiator has timed out: " +
          cInitiators.getNodeName());
        // The forced cleanup runs before any stop attempt, so the initiator releases what it holds
        // even if the thread never dies.
        cInitiators.cleanup(true);

        //If it is still alive, see if we can get it to die
        if(cInitiators.isAlive())
        {
          dbg.log(10, methodName + ": Thread not Dead Yet!!! " +
            cInitiators.toString() + ", for node: " + cInitiators.getNodeName());

          dbg.log(10, "Calling the stopThread() method on it");
          // Thread.stop() throws ThreadDeath inside the target thread, which can leave its shared
          // state half updated; cleanup already ran above for that reason.
          cInitiators.stop();
          dbg.log(10, methodName + ": Is the thread alive after the " +
                  "stop() for " + cInitiators.getNodeName() + ": " +
                  cInitiators.isAlive());

          //If it is still alive after the attempt to stop it, remove it
          //from the pool
          if(cInitiators.isAlive())
          {
            dbg.log(10,
                    methodName + ": removing unstoppable thread from pool: " +
                    cInitiators.toString() + ", for node: " +
                    cInitiators.getNodeName());

            // Removing the slot by node name makes it free for a new thread and counts it in
            // numOpenSlots; the first slot whose node name matches is cleared, which may not be
            // this thread when two threads share a name.
            pool.removeThreadByName(cInitiators.getNodeName());
          }//if(cInitiators.isAlive)
        }//if(cInitiators.isAlive())
      }//for(int i = 0; i < timedOutThreads.size(); i++)

      //This should be the last action in the while loop for this thread
      //See if any of the modules are still alive
      if(nextNodeIndex >= numNodes && pool.numRunningThreads() == 0)
        notDone = false;

    }//while(notDone)
    
    // The while loop for our thread has ended. Now the loop below will
    // guarantee that all of the CI threads have finished or are dead
    
    // Give it a chance to finish naturally first
    for (int i=0; i < numNodes ; i++) {		//Well, only do the known ones
      try {
        // Each join waits at most sleepTime seconds, so with numNodes 50 and a sleep time of 3
        // this pass can take up to 150 seconds.
        cInitiators[i].join(sleepTime*MILLISECONDS_IN_SECOND);
      } catch (InterruptedException e) {
        dbg.log(10, methodName + ": join interrupted: " + e);
      }    
    }

  

    // Now clean up any that are alive. Ensure that no 'orphaned' CI threads
    // are out there, and one that survived, did not leave virtual node numbers in play
    for (int i=0; i<numNodes; i++) {
      // Expects cInitiators to hold at least numNodes non-null entries; a shorter or partly filled
      // array throws here.
      if(cInitiators[i].isAlive()) {
        dbg.log(10, methodName + ": thread is still alive!: " +
           cInitiators[i].toString() + ", for node: " + cInitiators[i].getNodeName());
        dbg.log(10, methodName +
            " forced cleanup for node: " + cInitiators[i].getNodeName());
        // Threads still alive get a forced cleanup; finished ones get cleanup(false) so their
        // resources are still released.
        cInitiators[i].cleanup(true);		// Do a forced cleanup if it's still alive
      } else {				//Not alive, but free up virt node numbers
        cInitiators[i].cleanup(false);
      }
    }
    
    // Scan all of them to see if any are still alive

    int count = 0;
    
    dbg.log(10, "monitorCollection: Threads alive after the end of the while loop:");

    StringBuffer list = new StringBuffer ();
    
    // Scans the whole array, not only the first numNodes entries checked above.
    for (int i=0; i<cInitiators.length; i++) {
      if(cInitiators[i].isAlive()) {
        list.append(cInitiators[i].toString() + "  ");
        count++;
      }
    }
    
    if (count == 0) {
        dbg.log(10, "  None - great, no threads left over.");   
    } else {
        dbg.log(10, list.toString());   
    }
    
    dbg.log(10, "After running all of the cInitiators");

  return "X";
  }//public String monitorCollection()


  public boolean hasOpenSlot()
    {
      boolean slotsOpen = false;
      // Reaps finished threads first so slots held by dead threads count as open.
      checkThreadsDone();

      if(numOpenSlots > 0)
        slotsOpen = true;

      return slotsOpen;
    }//hasOpenSlot()


  /**
   * This method will traverse the thread pool and look for threads that have
   * stopped running.  The array space of such a thread will be set to null
   * and the slot counted as open again.
   */
  public void checkThreadsDone()
    {
      String methodName="checkThreadsDone";

      // A slot is freed only once its thread has stopped; the elapsed time left in currentTimes is
      // reset by addThread when the slot is reused.
      for(int i = 0; i < totalSlots; i++)
      {
        if(threadPool[i] != null)
        {
          if(! threadPool[i].isAlive())
          {
            log.debug(methodName + ": Freeing up slot: " + i + 
                      ".  This thread has completed: " +
                      threadPool[i].toString() +
                      ", for node: " + threadPool[i].getNodeName());

            threadPool[i] = null;
            // removeThreadByName also increments numOpenSlots when it clears a slot.
            numOpenSlots ++;
          }//if(! threadPool[i].isAlive())
        }//if(threadPool[i] != null)
      }//for(int i = 0; i < totalSlots; i++)
    }//checkThreadsDone()


  /**
   * Add a new thread to the pool and start it.  If there is not room in the
   * pool, throw a DcTimedThreadPoolException.
   */
  public void addThread(CollectionInitiator newThread)
    throws DcTimedThreadPoolException
    {
      String methodName = "addThread";
      int openSlot = -1;

      log.debug(methodName + ": Entering");

      //If we can find the first open slot, we can add it, 
      //otherwise throw exc
      for(int i = 0; i < totalSlots; i++)
      {
        // Takes the lowest null slot and does not rely on numOpenSlots, so it can still find room
        // after removeThreadByName cleared a slot.
        if(threadPool[i] == null)
        {
          openSlot = i;
          log.debug(methodName + ": the first open slot is: " + i);
          break;
        }
      }

      if(openSlot == -1)
      {
        log.debug(methodName + ": No slots available for new thread");
        throw new DcTimedThreadPoolException(methodName +
                                           ": no slots are currently open");
      }

      threadPool[openSlot] = newThread;
      // The elapsed time starts again from zero for each new thread in this slot.
      currentTimes[openSlot] = 0;
      numOpenSlots--;

      log.debug("Starting thread: " + newThread.toString() + 
                ", for node: " + newThread.getNodeName());
      // start() throws IllegalThreadStateException if this thread was already started; the slot
      // stays taken and numOpenSlots stays decremented.
      threadPool[openSlot].start();
      log.debug(methodName + ": Exiting");
    }//addThread(CollectionInitiator newThread)



  /**
   * Add the passed int number to the number of seconds passed for each
   * occupied slot.
   */
  public void addSecondsPassed(int addedSeconds)
    {
      for(int i = 0; i < totalSlots; i++)
      {
        if(threadPool[i] != null)
          currentTimes[i] += addedSeconds;
      }//for(int i = 0; i < totalSlots; i++)
    }

  
   /**
    * Check to see if any of the threads have timed out.  A vector will be 
    * returned that contains the timed out threads.
    */
   public java.util.Vector checkForTimedOutThreads(int timeoutValue)
    {
      java.util.Vector threads = new java.util.Vector();
      String methodName = "checkForTimedOutThreads";

          for (int i = 0; i < totalSlots; i++) {
              // Strictly greater: with a timeout of 900 and a sleep time of 3, a thread is
              // reported on the pass where its count reaches 903.
              if (threadPool[i] != null && currentTimes[i] > timeoutValue) {
                  log.debug(methodName + ": this thread has timed out: "
                          + threadPool[i].toString() + ", for node: "
                          + threadPool[i].getNodeName());

                  threads.addElement(threadPool[i]);

              } //if(currentTimes[i] > timeoutValue)
          } //for(int i = 0; i < totalSlots; i++)

          return threads;
      }//checkForTimedOutThreads(int timeoutValue)


   /**
    * Removes the first thread in the pool that runs for the given node name.
    */
   public void removeThreadByName(String nodeName)
    {
      String methodName = "removeThreadByName";
      boolean nodeNameFound = false;

      log.debug(methodName + ": Entering");

      // A null or blank name is ignored, because no slot is meant to match it.
      if(nodeName == null || (nodeName.trim()).equals(""))
      {
        log.debug(methodName + ": empty nodeName passed in, returning");
        return;
      }

      for (int i = 0; i < totalSlots; i++) {
              // Calls getNodeName() on each occupied slot, so a thread that returns null here
              // would throw a NullPointerException.
              if (threadPool[i] != null && threadPool[i].getNodeName().equals(nodeName)) {
                  log.debug(methodName + ": removing thread at index: " + i);
                  threadPool[i] = null;
                  numOpenSlots++;
                  nodeNameFound = true;
                  break;
              } //if(threadPool[i] != null && ...)
          } //for(int i = 0; i < totalSlots; i++)

          if(nodeNameFound == false)
          {
            log.debug(methodName + ": could not find the thread with nodename: " +
                                   nodeName + ".  No threads were removed from " +
                                   "the pool.");
          }

          log.debug(methodName + ": Exiting");
      }//removeThreadByName(String nodeName)

      public int numRunningThreads()
      {
        String methodName = "numRunningThreads";
        int numThreads = 0;

        for(int i = 0; i < totalSlots; i++)
        {
          // Counts only live threads; finished threads that have not been reaped yet still sit in
          // their slots but are not counted.
          if(threadPool[i] != null && (threadPool[i].isAlive()))
          {
            numThreads++;
          }
        }

        log.debug(methodName + ": number of running threads: " + numThreads);

        return numThreads;
      }
}//DcTimedThreadPool
