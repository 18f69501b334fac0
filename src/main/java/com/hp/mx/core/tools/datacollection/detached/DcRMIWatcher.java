package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;

/**
 * Watchdog thread for a detached data collection process.  Every wait
 * interval it checks whether the server object is still bound to the RMI
 * registry and rebinds it if it has been unbound.  If the registry cannot
 * be reached for longer than the timeout, the thread stops.
 */

public class DcRMIWatcher extends Thread
{
    // The number of milliseconds in one second.
    private static long MILLISECONDS_PER_SECOND = 1000;

    /**
     * The name of this tracer to be used in all of its messages
     */
    private static String TRACER_NAME = "DcRMIWatcher";

    /** Debug tracer **/
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /** Default time, in seconds, to wait between checking if the server
     * object has been unbound 
    */
    private long myWaitTime = 20;
   
    /** Default time, in seconds, to wait before stopping if the registry
     * cannot be reached. 
    */
    private long myTimeOut = 900;

    /** A reference to the RMI service */
    private DetachedDataCollectionProcessImpl myRMIObject;

    /** Elapsed time */
    private int myElapsedTimeOut;

    /** Flag to stop the thread */
    private boolean stopRequested = false;
    
    /**  
     * Watchdog Thread Constructor
     * Sets up the watchdog thread with the default settings of:
     * the server object to watch is set to null,
     * the amount of time to wait between checks is 20
     * seconds and the time to wait before stopping is set
     * to 900 seconds.
     */
    public DcRMIWatcher() {
	
    }
    /**  
     * Watchdog Thread Constructor
     * Sets up the watchdog thread with the default settings of:
     * the amount of time to wait between checks is 20
     * seconds and the time to wait before stopping is set
     * to 900 seconds.
     * @param theRMIObject - RMI server object watched by the watchdog
     * thread.
     */
    public DcRMIWatcher(DetachedDataCollectionProcessImpl theRMIObject) {

	dbg.enter("MxWatchDogThread()");
	this.setServerObj(theRMIObject);
	this.setDaemon(true);
	dbg.exit("MxWatchDogThread()");
	
	
    }

    /**  
     * Watchdog Thread Constructor
     * @param theRMIObject - RMI server object watched by the watchdog
     * thread.
     * @param theWaitTime - Time to wait, in seconds, between checks.
     * @param theTimeOut - Time to wait, in seconds, before stopping
     * the watchdog when the registry cannot be reached.
     */
    public DcRMIWatcher(DetachedDataCollectionProcessImpl theRMIObject,
	long theWaitTime, long theTimeOut) {

	dbg.enter("DcWatchDogThread()");
	dbg.log(10, "theWaitTime: " + theWaitTime 
	    + "theTimeOut:  " + theTimeOut);
	this.setWaitTime(theWaitTime);
	this.setTimeOut(theTimeOut);
	this.setServerObj(theRMIObject);
	this.setDaemon(true);
	dbg.exit("DcWatchDogThread()");
	
    }
	
    /**
     * Sets the time to wait between checks. 
     * The default time is 20 seconds.
     * @param time the new time in seconds
     */
    public void setWaitTime(long time) {
        myWaitTime = time;
    }

    /**
     * Sets the time to timeout on. 
     * The default time is 900 seconds.
     * @param time the new time in seconds
     */
    public void setTimeOut(long time) {
        myTimeOut = time;
    }
    
    /**
    * Sets the Data Collection RMI object the thread is watching. This must
    * be set in order for the watchDog to run.
    *@param theServerObj - the server object that the watchdog
    * should be watching.
    */
    public void setServerObj(DetachedDataCollectionProcessImpl theServerObj) {
	myRMIObject = theServerObj;
    }

    /**
     * The main loop that implements the thread.  This method sleeps the
     * specified amount of time, using interrupt to indicate wake.
     */
    public void run() throws ThreadDeath {
	dbg.log(10, "Entering run");
	// Every instance shares this tracer, so setting its level here lowers tracing for all users of
	// it, not just for this thread.
	dbg.setLevel(0);
	while (!stopRequested) {
	    try {
                // The wait is in seconds and is converted to milliseconds here; with the default
                // of 20 this sleeps 20000 ms between checks.
                Thread.sleep(myWaitTime * MILLISECONDS_PER_SECOND);
	    }
	    catch (InterruptedException e) {
		dbg.exception(e);
	    }
	    
	    // rebind the server object if it has been unbound from the registry;
	    // on registry errors check whether we should stop.
	    try {
	    	// There is no null check on the server object here, so one must be set through the
	    	// constructor or setServerObj before the thread starts.
	    	if (!myRMIObject.isBound()) {
    		    myRMIObject.bind();
    		}
    		// The registry was reached (and the object rebound if needed), so the timeout count
    		// starts again.
    		myElapsedTimeOut = 0;
	    }
	    catch (UnmarshalException u) {
		dbg.exception(u);
		checkTimeOut();
	    }
	    catch (UnknownHostException h) {
		dbg.exception(h);
		stopThread();
	    }
	    catch (RemoteException r) {
		dbg.exception(r);
		checkTimeOut();
	    }
	    
	}
    }
    
    /**
     * Helper method to stop the thread if the registry
     * is not able to be contacted for myTimeOut seconds.     
     */   
    private void checkTimeOut() {
	dbg.enter("checkTimeOut");
	// Each failed check adds one wait interval, whatever time the failure itself took. With a wait
	// of 20 and a timeout of 900, the count first exceeds 900 on the 46th failure, at 920 seconds.
	myElapsedTimeOut += myWaitTime;
	dbg.log(10, "myElapsedTimeOut: " + myElapsedTimeOut);
	// The strict comparison lets the count reach the timeout exactly without stopping; it has to
	// go past it.
	if (myTimeOut < myElapsedTimeOut) {
	    dbg.log(10, "WatchDog thread has timed out!");
	    // The exit trace is also logged after the if, so a timeout logs it twice.
	    dbg.exit("checkTimeOut");
	    this.stopThread();
	}
	dbg.exit("checkTimeOut");
    }
    
    /**
     * Stops this thread.  This method sets a flag so that the thread knows
     * when to exit its run method.
     */
    public final void stopThread() {

        // The flag is set before the interrupt so a thread woken from its sleep finds it set when
        // the loop condition is next tested.
        stopRequested = true;
        interrupt();
    }
}
