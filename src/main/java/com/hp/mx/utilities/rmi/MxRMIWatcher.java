package com.hp.mx.utilities.rmi;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;

/**
 * Monitor to watch an RMI service to see if it is still bound.  If it isn't, it will
 * attempt to rebind it.
 */
public class MxRMIWatcher extends Thread
{
	private final static long MILLISECONDS_PER_SECOND = 1000L;
	private static MxTracer DEBUG = new MxTracer(MxRMIWatcher.ownClass == null
		? (ownClass = class$("com.hp.mx.utilities.rmi.MxRMIWatcher"))
		: MxRMIWatcher.ownClass);
    /**
     * Seconds; run() multiplies by MILLISECONDS_PER_SECOND before sleeping.
     */
    private long myWaitTime = 60; // how long we wait between checks of the service status 
    /**
     * Seconds of failed rebinds tolerated before the thread stops, compared against
     * myElapsedTimeOut.
     */
    private long myTimeOut = 900; // the total amount of time we try to keep the service alive
    private MxRemotableServiceImpl myRMIObject; // object that we're watching
    private int myElapsedTimeOut; // time since we stopped hearing from the service
    private volatile boolean stopRequested = false; // set to true when we've been told to shut down
    
    
    /**
     * Leaves myRMIObject null, so setServerObj must be called before start() or run() fails on the
     * first check.
     */
    public MxRMIWatcher()
    {
    	setName("MxRMIWatcher");
    }
    
    /**
     * Constructor 
     * @param theRMIObject The MxRemotableServiceImpl watcher instance to attach to
     */
    public MxRMIWatcher(MxRemotableServiceImpl theRMIObject)
    {
    	DEBUG.enter("MxRMIWatcher()");
        setServerObj(theRMIObject);
        setDaemon(true);
        setName("MxRMIWatcher"+"-"+theRMIObject.getRmiServiceName());
        // Overbind lets the watcher's bind() rebind without bind() exiting the process on an
        // existing binding.
        myRMIObject.setAllowOverbind(true);
    	DEBUG.exit("MxRMIWatcher()");
    }
    /**
     * Constructor 
     * @param theRMIObject The MxRemotableServiceImpl watcher instance to attach to
     * @param theWaitTime The amount of time in seconds between checks of the rmi service status
     * @param theTimeOut  The amount of time to keep doing this.
     */
    public MxRMIWatcher(MxRemotableServiceImpl theRMIObject,long theWaitTime,long theTimeOut)
    {
    	DEBUG.enter("MxRMIWatcher()");
		DEBUG.fine("theWaitTime: " + theWaitTime + "theTimeOut:  " + theTimeOut);
        setWaitTime(theWaitTime);
        setTimeOut(theTimeOut);
        setServerObj(theRMIObject);
        setDaemon(true);
        setName("MxRMIWatcher-"+theRMIObject.getRmiServiceName());
        myRMIObject.setAllowOverbind(true);
    	DEBUG.exit("MxRMIWatcher()");
    }
    /**
     * Set the amount of time between checks.
     * @param time
     */
     public void setWaitTime(long time)
     {
     	myWaitTime = time;
     }
     
     /**
      * Set the total amount of time to do this
      * @param time
      */
     public void setTimeOut(long time)
     {
     	myTimeOut = time;
     }
     
     public void setServerObj(MxRemotableServiceImpl theServerObj)
     {
     	myRMIObject = theServerObj;
     }
     
 
     // Keep looking at the service to see if it is still alive.
     public void run()
	 {	
	 	DEBUG.fine("Entering rmi watcher thread run()");
		while (!stopRequested)
		{
			try
			{
				// The interrupt from stopThread() lands here, and the flag check below ends the
				// loop.
				Thread.sleep(myWaitTime*MILLISECONDS_PER_SECOND);
			}
			catch (InterruptedException e)
			{
				DEBUG.exception(e);
			}

			// Darn we woke up because someone stopped us, so now time to leave
			if (stopRequested) break; 

			try
			{
				if (!myRMIObject.isBound())
				{
					DEBUG.error("RMI no longer bound, attempting to rebind ");
					// This thing is no longer bound to the registry, so re-bind it.
					myRMIObject.bind();
				}
				// A check that finds the service bound, or a successful rebind, restarts the
				// failure budget.
				myElapsedTimeOut = 0;  // We can now rest 'cause the service is up
			}
			catch (UnmarshalException e) {
				DEBUG.exception(e);
				checkTimeOut();

			}
			catch (UnknownHostException e)
			{
				DEBUG.exception(e);
				// These failures are treated as permanent and stop watching at once.
				stopThread();
			}
			catch (IllegalThreadStateException e)
			{
				DEBUG.exception(e);
				stopThread();
			}
			 catch (RemoteException e) {
				 // Darn, the rebind failed, keep trying until we time out
				DEBUG.exception(e);
				checkTimeOut();
			}
		}
	}

    /** 
     *  Add the wait time to myElapsedTimeOut and check to see if the total time has elapsed.
     *  If so, then give up and kill the thread.
     */
    private void checkTimeOut()
    {
    	DEBUG.enter("checkTimeOut");
		// Counts only wait intervals, not time spent in the remote call; with 60 and 900, the 16th
		// consecutive failure stops the thread, as 960 > 900.
		myElapsedTimeOut += myWaitTime;
		DEBUG.fine("myElapsedTimeOut: " + myElapsedTimeOut);
		if (myTimeOut < myElapsedTimeOut)
		{
			// Time has elapsed so it is time to stop the thread.
			DEBUG.log("RMIWatcher thread has timed out!");
			DEBUG.exit("checkTimeOut");
			stopThread();
		}
	 	DEBUG.exit("checkTimeOut");
    }
    
    /** 
     * Stop the thread.  This may be called externally or internally.
     *
     */
    final public void stopThread()
    {
		stopRequested = true;
		// Interrupting cuts short the sleep in run() so the stop takes effect immediately instead
		// of after a full wait.
		interrupt();  // wake ourselves up to stop running
    }
    
    static Class ownClass; // Used to cache the Class object of this class

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
