/*
 * Runs a fixed set of worker threads that take job-and-cookie pairs from one bounded circular
 * queue and pass each pair to a method found by reflection. The public constructor builds the
 * master object, which is never started itself, and creates count worker instances of the same
 * class in one thread group, each pointing back to the master. Callers feed work through addJob,
 * which blocks while the queue is full. Each worker loops through beginTask, callback and endTask;
 * the first and last lock the master's monitor, while the callback runs outside it. stopThreads
 * discards pending jobs and interrupts workers until none is mid-job.
 */
package com.hp.slp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * class ThreadPool
 * 
 * NB: This is a very simple thread manager.  Clients code should be
 * checked for safety and work corectly.
 */

public class ThreadPool extends Thread
{
    /**
     * Capacity of the job queue and upper bound on the worker count; enQueue blocks once head
     * minus tail reaches this value, so at most 100 jobs wait at once.
     */
    public static final int JOBQUEUESIZE = 100;

    // job queue
    private volatile int m_head = 0;
    /**
     * m_head counts jobs enqueued and m_tail jobs dequeued, each taken modulo JOBQUEUESIZE to
     * index m_queue; head minus tail is the number waiting.
     */
    private volatile int m_tail = 0;
    /**
     * Each slot holds the two-element job and cookie array built by addJob; deQueue nulls a slot
     * once it has been taken.
     */
    private volatile Object m_queue[] = null;
    
    // statistics
    private volatile Vector m_tasks = null;
    /**
     * Workers between beginTask and endTask, changed only under the master's monitor; stopThreads
     * polls it to know when running jobs have finished.
     */
    private volatile int m_active = 0;
    private volatile long m_jobsCompleted = 0;
    /**
     * Cleared by stopThreads; afterwards addJob drops jobs, and enQueue and deQueue throw
     * InterruptedException, which ends each worker's loop.
     */
    private volatile boolean m_runOK = true;
    private volatile ThreadGroup m_group;
    public volatile boolean m_verbose = false;

    /**
     * Null on the master; on a worker it names the pool whose queue and counters it uses, which is
     * how run tells the two apart.
     */
    private ThreadPool m_master = null;
    private Method m_callback = null;
    private Object m_callbackObj = null;

    // -----------------------------------------------------------------
    public ThreadPool(String name, int count, String workerName, Object obj) 
            throws NoSuchMethodException, SecurityException
    {
        if (name == null || name.trim().equals("")) {
            throw new IllegalArgumentException("Invalid name");
        }
        if ((count < 1) || (count > JOBQUEUESIZE)) {
            throw new IllegalArgumentException("Invalid count");
        }
        m_queue = new Object[JOBQUEUESIZE];
        m_tasks = new Vector();
        m_group = new ThreadGroup(name);

        // create threads
        for(int i=0; i < count; i++) {
            addThread(workerName, obj);
        }
    }   

    // -----------------------------------------------------------------
    private ThreadPool(ThreadGroup poolGroup, String name, ThreadPool master, Method callback, Object callbackObj)
    {
        super(poolGroup, name);
        m_master = master;
        // Copied once at creation; workers are made only from the public constructor, so they take
        // the master's initial false.
        m_verbose = m_master.m_verbose;
        m_callback = callback;
        m_callbackObj = callbackObj;
    }

    // -----------------------------------------------------------------
    /**
     * Get active thread count.
     **/
    public int getActiveCount()
    {
        return m_active;
    }

    // -----------------------------------------------------------------
    /**
     * Get thread count.
     **/
    public int getThreadCount()
    {
        return m_tasks.size();
    }

    // -----------------------------------------------------------------
    /**
     * Accessor for current job count.
     **/
    public int getJobCount()
    {
        // Holds because enQueue rebases head and tail together, e.g. head 105 and tail 100 become
        // 5 and 0, still 5 jobs.
        return (m_head - m_tail);
    }

    // -----------------------------------------------------------------
    /**
     * Accessor for size of job queue.
     **/
    public int getJobQueueSize()
    {
        return JOBQUEUESIZE;
    }

    // -----------------------------------------------------------------
    public void addJob(Object job, Object cookie)
    {
        // Jobs added after stopThreads are dropped silently, and an InterruptedException from
        // enQueue means shutdown happened while waiting for space.
        if( !m_runOK) {
            return;
        }
        try {
            Object[] jobBundle = new Object[2];
            jobBundle[0] = job;
            jobBundle[1] = cookie;
            enQueue( jobBundle );
        } catch (InterruptedException e) {
            // bail (on shutdown)
        }
    }

    // -----------------------------------------------------------------
    private void addThread(String workerName, Object obj)
            throws NoSuchMethodException, SecurityException
    {
        String name = m_group.getName() + "="
                    + Integer.toString(m_tasks.size());
            
        try {
            Class methodClass = obj.getClass();
            // The worker method must be public and take exactly two Object parameters, receiving
            // the job and then the cookie.
            Method m = methodClass.getMethod(workerName, Object.class, Object.class);
            ThreadPool task = new ThreadPool(m_group, name, this, m, obj);

            // if something is actually added
            m_tasks.add(task);
            task.start();

        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodException(workerName + ":" + obj.getClass().getName() );
        } catch (SecurityException e2) {
            throw new SecurityException(workerName + ": " + e2.getMessage() );
        }
    }

    // -----------------------------------------------------------------
    private void removeThread(ThreadPool worker)
    {
        //remove thread from vector
        for(int i=0; i < m_tasks.size(); i++) {
            // Identity comparison, so only this exact worker object is removed.
            if( worker == m_tasks.elementAt(i) ) {
                m_tasks.remove(i);
                break;
            }
        }
    }

    // -----------------------------------------------------------------
    public boolean stopThreads()
    {
        // leave critical section forced do to
        // calls to wait/notify...
        boolean busy = false;
        synchronized (this) {
            m_runOK = false;
            // Reports whether jobs were still queued; setting tail to head then discards them
            // unrun.
            busy = m_tail != m_head;

            // clear the queue
            m_tail = m_head;
        }

        // No notify follows clearing m_runOK, so these interrupts wake workers blocked in deQueue;
        // they repeat every 50 ms until no worker is inside a job.
        m_group.interrupt();
        while( getActiveCount() > 0) {
            try {
                Thread.sleep(50);
                m_group.interrupt();
            } catch (Exception e) {
            }
        }
        return busy;
    }


    // -----------------------------------------------------------------
    // Blocks until jobs ready to be dispatched.
    //
    private synchronized Object beginTask(ThreadPool task) throws InterruptedException
    {
        Object job = deQueue();
        if( job == null ) {
            System.out.println("null job: " + this.toString());
        }
        ++m_active;
        if( m_verbose ) {
            System.out.println("begin " + task.getName());
        }

        return job;
    }

    private synchronized void endTask(ThreadPool task, Object job) throws InterruptedException
    {
        if( m_verbose ) {
            System.out.println("  end " + task.getName());
        }
        --m_active;
        ++m_jobsCompleted;

        // there's work in the queue, signal and pick-up
        if( m_tail != m_head ) {
            // Waking one waiter when work remains keeps queued jobs moving if an earlier notify
            // reached a waiting producer instead.
            notify();
        }
    }


    // -----------------------------------------------------------------
    // Wait if queue is full (limits the number of jobs per instance)
    //
    private synchronized void enQueue(Object obj) throws InterruptedException
    {
        // Full when 100 jobs wait; with 99 waiting, 99 + 1 is not above 100, so the job is
        // accepted.
        while(m_runOK && (m_head - m_tail + 1) > JOBQUEUESIZE) {
            try { wait(); } catch(InterruptedException e) { break; }
        }
        if( !m_runOK ) {
            throw new InterruptedException("adios");
        }

        // bring order to the system
        if( m_tail >= JOBQUEUESIZE ) {
            m_head -= JOBQUEUESIZE;
            m_tail -= JOBQUEUESIZE;
        }

        // copy job to queue
        m_queue[ (m_head++) % JOBQUEUESIZE] = obj;

        // wake a waiting thread
        try { notify(); } catch(Exception e) { }
    }

    // --------------------------------------------------------------
    // Dequeue block, retrieving a single job
    private synchronized Object deQueue() throws InterruptedException
    {
        // Producers and workers wait on the same master monitor, so each single notify may wake
        // either kind.
        while(m_runOK && m_tail == m_head) {
            try { wait(); } catch( InterruptedException e) { break; }
        }
        if( !m_runOK ) {
            throw new InterruptedException("adios");
        }
        Object obj = m_queue[m_tail % JOBQUEUESIZE];
        m_queue[(m_tail++) % JOBQUEUESIZE] = null;

        // wake a waiting thread
        try { notify(); } catch(Exception e) { }

        return obj;
    }


    // --------------------------------------------------------------
    // This is the point of transmission of the queuing system.
    //  - Mutex conditions are held both during enQueue() and 
    //    deQueue()
    //
    public void run()
    {
        // The master holds no callback, so its run returns at once and only workers process jobs.
        if( m_master == null ) {
            return;
        }
        try {
            while(true) {
                Object job = m_master.beginTask(this);
                try {
                    // Job exceptions are printed and swallowed so one failure does not end the
                    // worker; endTask still counts the job as completed.
                    callback(job);
                } catch ( Exception te ) {
                    te.printStackTrace();
                }
                m_master.endTask(this, job);
            }
        } catch (Exception e) {
            // Reached when beginTask or endTask throws after shutdown; the worker leaves the
            // master's list, lowering getThreadCount.
            m_master.removeThread(this);
            if( m_verbose ) {
                System.out.println(getName() + ": Stopping...");
            }
        }
    }
    

    // -----------------------------------------------------------------
    private void callback(Object jobBundle) throws IllegalAccessException
    {
        try {
            Object job = ((Object[])jobBundle)[0];
            Object cookie = ((Object[])jobBundle)[1];
            // An exception from the worker method arrives wrapped; it is printed, then rethrown
            // naming this thread.
            m_callback.invoke(m_callbackObj, job, cookie);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
            throw new IllegalAccessException("Thread " + getName() + ": " 
                + e.getTargetException());
        }
    }


    // --------------------------------------------------------------
    public String toString()
    {
        // subthread?
        if( m_master != null ) {
            // Workers report the master's queue statistics instead of their own unused fields.
            return m_master.toString();
        } else {
            return getClass().getName() + ": "
                    + "head: " + m_head + ", "
                    + "tail: " + m_tail + ", "
                    + "tasks: " + m_tasks.size() + ", "
                    + "active: " + m_active + ", "
                    + "jobsCompleted: " + m_jobsCompleted + " ";
        }
    }

} // end class ThreadPool
