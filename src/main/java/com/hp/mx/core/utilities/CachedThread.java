/*
 * A pooled daemon worker that sleeps in waitForRunner until its ThreadCache hands it a Runnable
 * through wakeup. It runs the task, reports back to the cache, and then waits again. wakeup and
 * waitForRunner pass the task through the runner field under this thread's monitor, and wakeup
 * starts the thread itself when it has not been started. Each run is timed from startTime:
 * shouldKillSinceRanToLong compares the elapsed time against maxRunTime in seconds, and
 * killAttachedThread stops the current task. After each task, the answer from the cache's iAmFree
 * decides whether the loop goes on.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

class CachedThread extends Thread {
    /**
     * Handoff slot: wakeup fills it and waitForRunner takes and clears it, both while holding this
     * object's lock.
     */
    Runnable 		runner = null;
    /**
     * Loop flag for run and waitForRunner; kill clears it, and after each task it is overwritten
     * with the result of the cache's iAmFree.
     */
    boolean 		alive = true;

    ThreadCache         cache = null;
    boolean		terminated = false;
    boolean		started = false;
    /**
     * Time limit in seconds, where -1 means no limit; maxRunTimeMilli holds the same limit in
     * milliseconds so it can be compared with currentTimeMillis directly.
     */
    long		maxRunTime = -1;
    long		maxRunTimeMilli = -1;
    /**
     * Millisecond start of the current task, or 0 when no timed task is running;
     * killAttachedThread and shouldKillSinceRanToLong both treat 0 as nothing to do.
     */
    long		startTime = 0;
    /**
     * The task now being run, or null while the worker is idle.
     */
    Runnable	theRunningThread = null;
    /**
     * Time the last task finished, set after its run returns and before the cache is told.
     */
    long		lastIdle;

    private ThreadCacheCallback         cbClass = null;

    public static DebugSubsystem threadDebug = null;
    static {
        threadDebug = new DebugSubsystem(CachedThread.class, "Threads");
    }

    CachedThread(ThreadCache cache, int id) {
        // The thread joins the cache's group; the name given here is replaced just below by the
        // group name plus the id, so group "Pool" with id 3 gives "Pool:3".
        super(cache.getThreadGroup(), "CachedThread");

        setName(cache.getThreadGroup().getName() +":"+id);

        this.cache = cache;
        this.setPriority(cache.getThreadPriority());
        // Daemon, so idle workers do not keep the JVM from exiting.
        this.setDaemon(true);
    }

    @Override
    synchronized public void start() {
        // alive is set before super.start so the new thread's loop does not see a false left
        // behind by kill.
        alive = true;
        super.start();
        started = true;
    }

    /**
     * Clears alive and wakes a worker blocked in waitForRunner, which then returns null so run
     * leaves its loop.
     */
    protected synchronized void kill() {
        alive = false;
        notifyAll();
    }

    protected synchronized void killAttachedThread() {
        // Acts only while a timed task is running; resetting startTime first keeps a second call
        // from stopping the same worker again.
        if(theRunningThread != null && startTime != 0) {
            startTime = 0;
            try {
                DebugOutput.log(threadDebug, 1, "Trying to interupt thread " +Thread.currentThread().getName() +" Max run time is " +maxRunTime);
                // Thread.stop() throws ThreadDeath asynchronously inside this worker wherever it
                // is; run() catches it as a Throwable, so the worker survives and goes back to the
                // cache.
                this.stop();
            }
            catch(Exception ex) {
                System.out.println("Kill exception " +ex);
            }
        }
    }

    /**
     * Synchronized so the reset of startTime is ordered with the check in killAttachedThread.
     */
    private synchronized void endTimedRun() {
        startTime = 0;
    }

    protected long getLastIdle() {
        return(lastIdle);
    }

    protected long getMaxRunTime() {
        return(maxRunTime);
    }

    protected void setMaxRunTime(long runTime) {
        maxRunTime = runTime;
        // The limit is also kept in milliseconds so the timeout check needs no conversion; for
        // example, 30 seconds gives 30000.
        maxRunTimeMilli = runTime * 1000;
        if(threadDebug.check(10))
            DebugOutput.log(threadDebug, 10, "ThreadCache:  max runtime for" +Thread.currentThread().getName() +
                            " set to " +maxRunTime +" sec ");
    }

    public boolean shouldKillSinceRanToLong() {
        // No limit (-1) or no task running (startTime 0) means there is nothing to stop.
        if(maxRunTime == -1 || startTime == 0)
            return(false);

        long now = System.currentTimeMillis();
        // Example: a task started at 1000 ms with a 5 second limit makes this true once now passes
        // 6000.
        if(now > (startTime+maxRunTimeMilli)) {
            DebugOutput.log(threadDebug, 3, "ThreadCache: ran too long! " +Thread.currentThread().getName() +" Time " +maxRunTime);
            return(true);
        }

        return(false);
    }

    public void run() {

        while(alive) {
            // Blocks until wakeup supplies a task, or returns null once alive goes false.
            theRunningThread = waitForRunner();

            if(theRunningThread != null) {
                // Runnable2 tasks are told which worker runs them, and the thread takes on their
                // own name for the run.
                if(theRunningThread instanceof Runnable2)
                {
                    Runnable2 r = (Runnable2)theRunningThread;
                    r.setThread(this);
                    Thread.currentThread().setName(r.getThreadName());
                }

                /*
                 * Debugging stays on only if it is enabled globally and either this class
                 * is at debug level 10 or the thread name starts with Runnable2.
                 */
                String className = theRunningThread.getClass().getName();
                String threadToRun = Thread.currentThread().getName();
                boolean showDebug = DebugOutput.debugEnabled;

                if(!threadDebug.check(10) && !threadToRun.startsWith("Runnable2"))
                    showDebug = false;

                if(showDebug && threadDebug.check(10))
                    DebugOutput.log(threadDebug, 10,"ThreadCache: run():          Thread Start: " +Thread.currentThread().getName() +", Class= " +className);

                try {
                    // startTime is set just before the task so the timeout counts only its run;
                    // the finally clears it even when the task throws or is stopped, so a finished
                    // worker never looks overdue.
                    startTime = System.currentTimeMillis();
                    try {
                        theRunningThread.run();
                    }
                    finally {
                        endTimedRun();
                    }
                }
                catch(Throwable e) {

                    DebugOutput.log(threadDebug, 5, "ThreadCache: run(): Exception " +e +" on  "+className);
                    if(threadDebug.check(5))
                        e.printStackTrace();
                }

                if(showDebug && threadDebug.check(10))
                    DebugOutput.log(threadDebug, 10, "ThreadCache: run():         Thread Return: " +threadToRun +", Class= " +className);

                lastIdle = System.currentTimeMillis();


                // Failures in the callback are logged and swallowed so the worker still reports
                // back to the cache.
                if(cbClass != null) {
                    try {
                        cbClass.threadCompletedRun(theRunningThread);
                    }
                    catch(Throwable Ex) {
                        DebugOutput.log(threadDebug, 2, "ThreadCache: run(): exception on thread callback" +Ex);
                    }

                }

                // iAmDone comes before iAmFree; the result of iAmFree becomes alive, so a false
                // answer retires this worker.
                cache.iAmDone(this);
                alive = cache.iAmFree(this);
                if(theRunningThread instanceof Runnable2)
                {
                    Runnable2 r = (Runnable2)theRunningThread;
                    r.clearThread();
                }
                // Clears per-task state so the next task runs with no time limit unless
                // setMaxRunTime is called again.
                theRunningThread = null;
                maxRunTime = -1;
                startTime = 0;


            }

            if(!alive)
                break;
        }

        started = false;
    }
    public void setCbClass(ThreadCacheCallback cbClass) {
        this.cbClass = cbClass;
    }

    synchronized boolean wakeup(Runnable runnable) {
        if(threadDebug.check(30))
            DebugOutput.log(threadDebug, 30, "ThreadCache: wakeup() - started is " +started);

        // On first use the thread is started; runner is cleared before start so the new loop
        // cannot pick up a stale task.
        if(started == false) {
            runner = null;
            alive = true;
            start();
        }


        // Hands over the task and wakes the worker waiting in waitForRunner.
        runner = runnable;
        notifyAll();

        if(threadDebug.check(30))
            DebugOutput.log(threadDebug, 40, "ThreadCache: wakeup: Calling notifyAll()");
        return(true);
    }

    public Runnable getAssociatedRunnable()
    {
       // Returns null once the worker is no longer alive, even if a task reference is still held.
       if(alive==false) return null;
       return theRunningThread;

    }


    synchronized Runnable waitForRunner() {
        // Waits in a loop, so spurious wakeups and notifies without a task go back to waiting;
        // interrupts are ignored.
        while(alive) {
            if(runner != null) {
                Runnable torun = runner;
                runner = null;
                return(torun);
            }

            try {
                wait();
            }
            catch(InterruptedException ex) {
            }
        }

        return(null);
    }
}
