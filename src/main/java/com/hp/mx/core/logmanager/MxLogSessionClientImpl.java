/*
 * Buffers log records on the client side and forwards them to a remote log manager looked up over
 * RMI. Callers add entries or transaction start and end markers. Normally these go into a bounded
 * MxLogQueue whose own monitor guards all access. The inner LogThread waits on that monitor,
 * previews the head entry, sends it through logTheEntry, and removes it only after a successful
 * send, so a failed send leaves it queued. When the thread is disabled at construction, each entry
 * is sent synchronously on the caller's thread instead. finishLogThread and shutdownLogThread stop
 * the thread, drain what they can, then wait up to one second for it to end.
 */
package com.hp.mx.core.logmanager;

import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxLogProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.RemoteException;
import java.security.Signature;

public class MxLogSessionClientImpl implements MxLogSessionClient
{
    private static final MxTracer DEBUG = new MxTracer(MxLogSessionClientImpl.class);
    public static final int DEFAULT_RETRY_NUM = 3;
    public static final int DEFAULT_RETRY_WAIT_TIME = 1000; // 1 second

    /**
     * Number of attempts per send, and the consecutive-failure budget in flushTheQueue;
     * setRetryNum keeps it at least 1.
     */
    private int myRetryNum;
    /**
     * Stays null when the background thread is disabled; otherwise every enqueue, preview,
     * dequeue, wait and notify synchronizes on it.
     */
    private MxLogQueue myLogQueue;
    private int myQueueSize;
    private LogThread myLogThread;
    /**
     * Volatile because caller threads set it while LogThread reads it in its outer loop outside
     * the queue lock.
     */
    private volatile boolean myShutdownLogThread = false;
    private boolean myLogThreadDisabled = false;
    /**
     * Cached RMI stub; null means getLogManager performs a fresh lookup on its next call.
     */
    private MxLogManagerIfc myLogManager = null;

    static
    {
        DEBUG.setLevel(0);
    }

    /**
     * Default constructor
     */
    public MxLogSessionClientImpl()
    {
        // Uses three attempts and starts the background thread.
        this(DEFAULT_RETRY_NUM);
    }

    /**
     * Constructor which sets the remote log connection attempts retry
     * number to newRetryNum.
     */
    public MxLogSessionClientImpl(int newRetryNum)
    {
        DEBUG.enter("MxLogSessionClientImpl");
        setRetryNum(newRetryNum);
        createLogThread();
        DEBUG.exit("MxLogSessionClientImpl");
    }


    /**
     * With createLogThread false, no queue or thread is built, so only the direct-send branches of
     * addLogEntry and alertLogTransaction run.
     */
    public MxLogSessionClientImpl(boolean createLogThread, int newRetryNum)
    {
        setRetryNum(newRetryNum);
        if(createLogThread)
        {
            createLogThread();
        }
        else
        {
            myLogThreadDisabled = true;
        }
    }

    /**
     * Sets the retry number for remote connection attempts.  Minimum value is one
     */
    public void setRetryNum(int newRetryNum)
    {
        // For example 0 or -5 becomes 1, so logTheEntry always makes at least one attempt.
        if(newRetryNum < 1)
        {
            newRetryNum = 1;
        }

        myRetryNum = newRetryNum;
    }

    /**
     * Returns the retry number for remote logging connection attempts.
     */
    public int getRetryNum()
    {
        return myRetryNum;
    }

    /**
     * Adds a log entry request to the Log Queue.
     */
    public void addLogEntry(MxLog newLog)
    {
        DEBUG.enter("addLogEntry");
        // Direct path: the caller blocks through all retries, the boolean result is discarded, and
        // an interrupt ends the attempt with the entry unsent.
        if(myLogThreadDisabled)
        {
            try
            {
                logTheEntry(newLog);
            }
            catch(java.lang.InterruptedException ie)
            {
            }
        }
        else
        {
            synchronized(myLogQueue)
            {
                myLogQueue.enqueue(newLog);
                // Wakes LogThread if it is waiting in run for a non-empty queue.
                myLogQueue.notifyAll();
            }
        }
        DEBUG.exit("addLogEntry");
    }

    /**
     * Start markers are counted by MxLoggingThread on the server, which defers log file rollover
     * while the count is above zero.
     */
    public void startLogTransaction()
    {
        try
        {
            alertLogTransaction(true);
        }
        catch(InterruptedException ie)
        {
        }
    }

    public void endLogTransaction()
    {
        try
        {
            alertLogTransaction(false);
        }
        catch(InterruptedException ie)
        {
        }
    }

    /**
     * Graceful stop: the flag is set under the lock and waiters are notified so LogThread leaves
     * its wait. The flush then previews and dequeues, so only entries that were actually sent
     * leave the queue.
     */
    public void finishLogThread()
    {
        // No log thread exists when the background thread is disabled
        if(null != myLogThread)
        {
            synchronized(myLogQueue)
            {
                myShutdownLogThread = true;
                myLogQueue.notifyAll();
            }

            flushTheQueue(false);

            try
            {
                // Waits at most one second; the thread may still be running when this returns.
                myLogThread.join(DEFAULT_RETRY_WAIT_TIME);
            }
            catch(InterruptedException ie)
            {
            }
        }
    }

    /**
     * Routine which shuts down the logging thread
     */
    public void shutdownLogThread()
    {
        // No log thread exists when the background thread is disabled
        if(null != myLogThread)
        {
            myShutdownLogThread = true;
            // The interrupt breaks LogThread out of wait or sleep. The flush below then dequeues
            // each entry before sending it.
            myLogThread.interrupt();

            flushTheQueue(true);

            try
            {
                myLogThread.join(DEFAULT_RETRY_WAIT_TIME);
            }
            catch(InterruptedException ie)
            {
            }
        }
    }

    /**
     * Routine which creates and starts the logging thread
     */
    private void createLogThread()
    {
        DEBUG.enter("createLogThread");

        // The queue must exist before the thread starts, because run synchronizes on myLogQueue
        // immediately.
        myQueueSize = determineQueueSize();

        myLogQueue = new MxLogQueue(myQueueSize);

        myLogThread = new LogThread();
        myLogThread.setName("MxLogSessionThread");
        myLogThread.start();

        DEBUG.exit("createLogThread");
    }

    /**
     * Routine to gain access to a remote instance of MxLogManager through
     * the RMI interface
     */
    private MxLogManagerIfc getLogManager()
    {
        DEBUG.enter("getLogManager");

        // Lazy lookup. A failed lookup leaves null, which logTheEntry counts as a failed attempt.
        if(null == myLogManager)
        {
            try
            {
                myLogManager = (MxLogManagerIfc)MxRMIUtil.getIfc("logRMI");
            }
            catch(Exception e)
            {
                DEBUG.exception(e);
                myLogManager = null;
            }
        }

        DEBUG.exit("getLogManager");

        return myLogManager;
    }

    /**
     * Routine which drops the remote connection and optionally waits
     * DEFAULT_RETRY_WAIT_TIME milliseconds
     */
    private void resetLogManager(boolean shouldSleep) throws InterruptedException
    {
        DEBUG.enter("resetLogManager");

        // Forces a fresh lookup on the next attempt.
        myLogManager = null;

        if(shouldSleep)
        {
            try
            {
                Thread.sleep(DEFAULT_RETRY_WAIT_TIME);
            }
            catch(InterruptedException ie)
            {
                DEBUG.exception(ie);
                DEBUG.exit("resetLogManager");

                // Rethrown so logTheEntry stops retrying and propagates the interrupt.
                throw(ie);
            }
        }

        DEBUG.exit("resetLogManager");
    }

    /**
     * Routine to send a log signal across RMI
     */
    private boolean logTheEntry(MxLog theEntry) throws InterruptedException
    {
        DEBUG.enter("logTheEntry");

        boolean result = false;
        int numTries = myRetryNum;
        MxLogManagerIfc logMgr = null;
        byte sig[] = null;

        // The signature covers the message bytes in the platform default charset and travels with
        // the entry. It stays null when authentication is disabled or signing throws.
        if( MxAuthenticate.isAuthenticationEnabled() )
        {
            try
            {
                Signature signature = MxAuthenticate.getSignCMS();
                signature.update(theEntry.getMessage().getBytes());
                sig = signature.sign();
            }
            catch(java.security.SignatureException e)
            {
                DebugSubsystem.getPanicDebugSystem().panic(e);
            }
        }

        // With myRetryNum 3, each failure decrements numTries to 2, then 1, sleeping one second
        // after each, and the third failure decrements it to 0 without sleeping. The result is at
        // most two seconds of waiting before false is returned.
        while(numTries > 0)
        {
            logMgr = getLogManager();

            if(null != logMgr)
            {
                try
                {
                    myLogManager.logIt(theEntry, sig);
                    result = true;
                    break;
                }
                catch(RemoteException re)
                {
                    DEBUG.exception(re);
                }
            }

            DEBUG.log("Error in connection to Remote Logging Interface");

            // During application shutdown, a single failed attempt ends the loop with no sleep.
            if(InsightXE.getIsShuttingDown())
            {
                break;
            }
            else
            {
                numTries--;
                try
                {
                    resetLogManager(numTries > 0);
                }
                catch(InterruptedException ie)
                {
                    DEBUG.exception(ie);
                    DEBUG.exit("logTheEntry");
                    throw(ie);
                }

            }
        }

        DEBUG.exit("logTheEntry");

        return result;
    }

    /**
     * Holds the queue lock for the whole drain, so adders and LogThread block until it finishes.
     * numTries resets after each success, so the loop ends on an empty queue or after myRetryNum
     * consecutive failed entries. With 3, that is up to nine remote attempts, because each
     * logTheEntry also tries three times.
     */
    private void flushTheQueue(boolean shouldDeque)
    {
        DEBUG.enter("flushTheQueue");

        synchronized(myLogQueue)
        {
            int numTries = myRetryNum;
            MxLog nextEntry = null;

            while(myLogQueue.getQueueSize() > 0 && numTries > 0)
            {
                // With true, the entry leaves the queue before the send. With false, it is only
                // previewed and removed on success, so a failing head entry is retried.
                if(shouldDeque == true)
                {
                    nextEntry = myLogQueue.deque();
                }
                else
                {
                    nextEntry = myLogQueue.preview();
                }

                try
                {
                    if(logTheEntry(nextEntry))
                    {
                        numTries = myRetryNum;
                        if(!shouldDeque)
                        {
                            myLogQueue.deque();
                        }
                    }
                    else
                    {
                        // After numTries we break out
                        numTries--;
                    }
                }
                catch(java.lang.InterruptedException e)
                {
                    DEBUG.exception(e);
                    break;
                }
            }

            // Wakes any waiter so it rechecks the shutdown flag.
            myLogQueue.notifyAll();
        }

        DEBUG.exit("flushTheQueue");
    }

    /**
     * Logs the start and end of all transactions
     */
    private boolean alertLogTransaction(boolean isStartTransaction) throws InterruptedException
    {
        DEBUG.enter("alertLogTransaction");
        MxLog tmpLogObj = null;
        boolean result = false;

        if(isStartTransaction)
        {
            tmpLogObj = new MxLog(MxLogCategory_t.MX_START_COUNT);
        }
        else
        {
            tmpLogObj = new MxLog(MxLogCategory_t.MX_END_COUNT);
        }

        tmpLogObj.setTimeStamp();
        // Markers carry an empty message, so a signature, if made, covers zero bytes.
        tmpLogObj.setMessage("");

        if(myLogThreadDisabled)
        {
            result = logTheEntry(tmpLogObj);
        }
        else
        {
            synchronized(myLogQueue)
            {
                myLogQueue.enqueue(tmpLogObj);
                myLogQueue.notifyAll();
                result = true;
            }
        }

        DEBUG.exit("alertLogTransaction");

        return(result);
    } // alertLogTransaction


    /**
     * Helper routine which determines the maximum size of the log queue
     */
    private int determineQueueSize()
    {
        // A missing property or a non-numeric value falls back to 300; for example "abc" yields
        // 300.
        DEBUG.enter("determineQueueSize");

        String queueSize = null;
        int tmpQueueSize = 0;
        MxLogProperty logProps = new MxLogProperty();

        assert null != logProps;

        try
        {
            queueSize = logProps.getProperty("MX_LOG_QUEUESIZE");
        }
        catch(MxUndefinedPropertyException e)
        {
            DEBUG.exception(e);
            queueSize = "300";
        }

        try
        {
            tmpQueueSize = Integer.parseInt(queueSize);
        }
        catch(NumberFormatException e)
        {
            DEBUG.log("Could not read queue size, using default value");
            DEBUG.exception(e);
            tmpQueueSize = Integer.parseInt("300");
        }

        DEBUG.exit("getQueueSize");

        return(tmpQueueSize);
    } // determineQueueSize

    class LogThread extends java.lang.Thread
    {
        public void run()
        {
            DEBUG.enter("run");

            boolean retriesFailed = false;
            MxLog tmpLog = null;

            try
            {
                while(myShutdownLogThread == false)
                {
                    tmpLog = null;

                    synchronized(myLogQueue)
                    {
                        // Waits only while the queue is empty, no failure is pending and no
                        // shutdown is requested. After a failure, retriesFailed skips the wait and
                        // leads to the probing branch.
                        while ((myLogQueue.getQueueSize() == 0) && (retriesFailed == false) && (myShutdownLogThread == false))
                        {
                            retriesFailed = false;

                            myLogQueue.wait();
                        }

                        // Checked under the lock. Queued entries are left for the flush started by
                        // the shutdown methods.
                        if(myShutdownLogThread == true)
                        {
                            DEBUG.log(Thread.currentThread().getName()+": Abort thread.");

                            break; // Leave while loop, processing is complete
                        }

                        /*
                            When an object is removed as part of the try block, and the exception is caught here,
                            this logging object will appear like it was lost.

                            Instead, we preview / look at the object, and let the remove / dequeue be part of the
                            daemon thread.
                         */
                        tmpLog = myLogQueue.preview();
                    }

                    if(tmpLog != null)
                    {
                        DEBUG.log("Found an entry, attempting to remotely enqueue");

                        // The send happens outside the lock, so adders are not blocked during
                        // remote calls.
                        if(logTheEntry(tmpLog))
                        {
                            DEBUG.log("Successfully remotely enqueued the entry!");

                            retriesFailed = false;

                            synchronized(myLogQueue)
                            {
                                // A flush may already have removed this entry while it was being sent.
                                if(myLogQueue.preview() == tmpLog)
                                {
                                    myLogQueue.deque();
                                }
                            }
                        }
                        else
                        {
                            // The entry stays at the head; after a one-second pause the same entry
                            // is tried again.
                            retriesFailed = true;
                            try
                            {
                                Thread.sleep(DEFAULT_RETRY_WAIT_TIME);
                            }
                            catch(java.lang.InterruptedException ie)
                            {
                            }
                        }
                    }
                    else
                    {
                        // The queue is empty but the last send failed: the thread probes for the
                        // manager once a second and clears the flag once a stub is obtained.
                        if(retriesFailed == true)
                        {
                            try
                            {
                                Thread.sleep(DEFAULT_RETRY_WAIT_TIME);

                                MxLogManagerIfc logIt = getLogManager();

                                if (logIt != null)
                                {
                                    retriesFailed = false;
                                }
                            }
                            catch(java.lang.InterruptedException ie)
                            {
                            }
                        }
                    }
                }
            }
            catch(InterruptedException ie)
            {
                // An interrupt from wait or logTheEntry ends the thread; myLogThread is this
                // thread, so its interrupt status is set again.
                DEBUG.exception(ie);
                myLogThread.interrupt();
            }

            DEBUG.exit("run");
        }
    }

}
