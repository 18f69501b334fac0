package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.MxPathProperty;
import com.objectspace.jgl.Deque;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ConstructionWrapper is made up of one Construction object, 
 * and the pieces needed to run that Construction inside its
 * own thread.  
 * This class handles both  the management of a running construction as well
 * as asynchronous messages coming in from various components.
 * 
 */
public class ConstructionWrapper extends Runnable2 {    
	/**
	 *  After this amount of time unexecuted (in milliseconds), ConstructionWrapper will 
	 *  unload.
	 */
	public static int KILL_AGE = 600000;	// 10 minutes
    public static int MAX_ERRORS 	= 40;
	private String myDbgLocationStr = "";
	
	/**
	 * Used for pushing to queue.
	 */
	static public final int FIFO = 0;
	
	/**
	 * Used for pushing to queue.
	 */
	static public final int LIFO = 1;
	
    /**
     * Kills old Construction objects after {@link #KILL_AGE} milliseconds
     * idle.
     */
    static private ConstructionKiller 	killer;
    static private ThreadCache  		localPool;
	private static Hashtable 			allWrappers;  
   	private static TimerEvent 			timerEvt;
	static public int queueType = FIFO;
	private int errorCount = 0;
	static public String queueString = "";
	  
	private MyQueue	eventsInBound;

   	static {
   		queueString = GlobalSettings.getProperty("ConstructionQueue", "FIFO");
   		if(queueString.equalsIgnoreCase("LIFO"))
   			queueType = LIFO;
   		allWrappers = new Hashtable(50);
   		timerEvt = new TimerEvent(allWrappers);
   		killer = new ConstructionKiller();
   		//  pool of thread holders for each Construction
   		localPool = new ThreadCache("Core Constructions");
   		localPool.setCachesize(50);
   		localPool.setMinCacheSize(5);
   		localPool.setGrowAsNeeded(false);
   		localPool.setIdleTimeout(5000);
   		localPool.initialize();
   	}

    XMLConstruction 	myConstruction;
	boolean isLoaded;
	baseEventListener 	eventListener;

	private int maxQueueSize;
    String constructionName;
	private int longestRun;
	private int runCount;
   	private int		elapsedTime;
	private long 	lastTimeRun = 0;
	private long 	startRunTime = 0;
	private boolean interuptAttempted = false;
	boolean isRunning = false;
	boolean hasCleanedUp = true;
	boolean wantedToRun = false;

    public Deque errors = new Deque();

    /**
     * Current location of the construction
     */
    public Construction.Location currentLocation;  

	// use a semaphore to control the critical sections of the
	// execution of requests.
	private Semaphore cleanupSequencer = new Semaphore(0,1);

	/**
	 * Used to construct an instance from a file
	 */
	public ConstructionWrapper(String constructionName, String listFileName) {

		elapsedTime = 0;
		runCount = 0;
		longestRun = 0;
		lastTimeRun = 0;
		this.constructionName = constructionName;
		maxQueueSize = 0;
		eventsInBound = new MyQueue(queueType);
		eventListener = new baseEventListener(this);
		try {
			if(DebugOutput.debugEnabled)
				DebugOutput.log(ConstructionStorage.automationEngine, 5, "Loading construction "+
									constructionName);
			File con = MxPathProperty.getExpandedFilePath("CONSTRUCTION", constructionName+".xml");
			FileInputStream conis = new FileInputStream(con);
			myConstruction = new XMLConstruction();
			myConstruction.readScript(conis);
			myConstruction.addInfo("store", listFileName);
			isLoaded = true;
			myConstruction.initialize(InterconnectEngine.maEngine, this);
			addWrapper();
			conis.close();
		} 
		catch (Throwable e) {
			System.out.println("******************************************************************");
			System.out.println("*    ERROR !                                                     *");
			System.out.println("* \u0007                                                 *");
			System.out.println("*    Unable to load "+constructionName+": "+e);
			System.out.println("*    verify component still exists as a component, and is compiled      *");
			System.out.println("*                                                                *");
			System.out.println("******************************************************************");
			e.printStackTrace();
		}
	}

	/**
	 * Determines if the construction iteration is running or not.
	 * @return true - if iteration is running.
	 * 
	 */
	final public boolean amIRunning() {
		return isRunning;
	}

    /**
     * Clean the thread unconditionally.
     * This can cause a running Construction to abort its run at
     * a higher priority.
     */
	public void clearThread() 
	{
	  try{
		  if(wantedToRun && !hasCleanedUp) {
			  DebugOutput.log(ConstructionStorage.automationEngine, 10,"wanted to run, but not cleaned "+constructionName);
				wantedToRun = false;
		  }
		hasCleanedUp = true;
		super.clearThread();
		// If we are running and the thread gets cleared
		//  we need to do as much cleanup as possible
		if(isRunning) {
			DebugOutput.log(ConstructionStorage.automationEngine, 1, "Thread was running during clean "+constructionName);
			isRunning = false;
			addError("Thread stopped");
		} 
	  } catch(Throwable t)
	  {
		  ;
	  }
	  finally
	  {
		// Always signal the background thread to continue
		cleanupSequencer.releaseSemaphore(1);
	  }
	}
	
	/**
	 * Request the wrapper to run.  If not already running, 
	 * will begin running.  If already running, will be
	 * scheduled to run after current run is complete.
	 * 
	 *
	 */
	final public void needToRun() 
	{
		boolean tmpFlag = false;

		if(!isLoaded) {
			reload();
		}

		if(isLoaded) 
		{
			try{

				// cleanupSequencer.getCurrentLocks() == 1 - inter thread communication
				// usually indicating thread has been cleaned up
				// check it first so we can print a message about waiting for cleanup
				// to finish.
				if(cleanupSequencer.getCurrentLocks() == 1)
				{
					if( ConstructionStorage.automationEngine.check(5) )
						DebugOutput.log(ConstructionStorage.automationEngine, 5, "Waiting for cleanup on "+constructionName );

					tmpFlag = true;			
				}
				// this call will start a wait on the semaphore
				cleanupSequencer.waitForSingleObject();

				if(tmpFlag && ConstructionStorage.automationEngine.check(10) ) {
					DebugOutput.log(ConstructionStorage.automationEngine, 10,"Going to run "+constructionName+ " after wait");
				}

				if(!isRunning && hasCleanedUp)
				{
					if( ConstructionStorage.automationEngine.check(5) )
						DebugOutput.log(ConstructionStorage.automationEngine, 5, "Going to run "+constructionName+ " Cleanup state "+hasCleanedUp);

					isRunning = true;
					hasCleanedUp = false;
					myDbgLocationStr = "Allocating thread";
				
					if(!localPool.getThread(this,true)) {
						myDbgLocationStr = "Thread get error";
						isRunning = false;
						hasCleanedUp = true;
						if( ConstructionStorage.automationEngine.check(1) )
							DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error getting thread to run "+constructionName);
					} else {
						myDbgLocationStr = "Done with thread";
					}
				} else if(!isRunning && !hasCleanedUp)
				{
					wantedToRun = true;
					if( ConstructionStorage.automationEngine.check(10) )
						DebugOutput.log(ConstructionStorage.automationEngine, 10, "need to run "+constructionName+ " But Cleanup state "+hasCleanedUp);

				}
			} catch(Throwable t) {
				ConstructionStorage.automationEngine.exception(t);
			}finally
			{
				if( ConstructionStorage.automationEngine.check(10) )
					DebugOutput.log(ConstructionStorage.automationEngine, 15, "Finished getting thread... "+constructionName );
				cleanupSequencer.releaseSemaphore(1);
			}
		}
	}
	
	final public void run() 
	{
		OutputState state = null;
		boolean exception = false;
		long start = 0, end = 0, currentRun = 0;
		Thread.currentThread().setName("ConstructionWrapper:"+constructionName);
		if( ConstructionStorage.automationEngine.check(10) )
			DebugOutput.log(ConstructionStorage.automationEngine, 10,"Running construction wrapper for "+constructionName);

		try {
			myDbgLocationStr = "Setup";
			state = new OutputState();
			setPriority(myConstruction.getPriority());
		} catch(java.lang.IllegalArgumentException iae) {
			setPriority(Thread.NORM_PRIORITY);
		} catch(SecurityException se) {
			addError(se.toString());
			StringWriter err = new StringWriter();
			PrintWriter out  = new PrintWriter(err);
			se.printStackTrace(out);
			addError(err.toString());
		} catch(Exception e) {
			addError(e.toString());
			StringWriter err = new StringWriter();
			PrintWriter out  = new PrintWriter(err);
			e.printStackTrace(out);
			addError(err.toString());
		} 
		while (true) 
		{
			// now iterate
			try {
				myDbgLocationStr = "Starting";
				exception = false;
				if( ConstructionStorage.automationEngine.check(5) )
					ConstructionStorage.automationEngine.fine("Starting run of Construction:"+constructionName);

				start = System.currentTimeMillis();
				setTimeStarted(start);
				currentLocation = myConstruction.getStartLocation();
				dispatchNextEvent();

				
				upRunCount();
				try
				{
					myConstruction.prepareToRun();
				} catch(Throwable t) {
					ConstructionStorage.automationEngine.exception(t);
					DebugOutput.log(ConstructionStorage.automationEngine, 5, "PrepareToRun Construction exception:"+constructionName+" "+t);

					exception = true;
					StringWriter err = new StringWriter();
					PrintWriter out  = new PrintWriter(err);
					t.printStackTrace(out);
					addError(err.toString());
				}
				while (currentLocation != null)
				{
					// get ready to get interupted
					if (getThread().isInterrupted() || interuptAttempted )
						throw new InterruptedException("Construction marked as interupted"); 
					myDbgLocationStr = "Running: "+currentLocation.getComponentName();
					Vector errInfo = new Vector(1);
					
					// Give the current iteration a new place to go
					try {
						currentLocation = currentLocation.WhereTo(state, errInfo);	
					} catch(Throwable t) {
						
						DebugOutput.log(ConstructionStorage.automationEngine, 5, "Construction exception:"+constructionName+" "+t);

						exception = true;
						StringWriter err = new StringWriter();
						PrintWriter out  = new PrintWriter(err);
						t.printStackTrace(out);
						addError(err.toString());
					}

					// Report the contents of errInfo
					if(errInfo.size()>0) {
						Enumeration eErrors = errInfo.elements();

						while(eErrors.hasMoreElements()) {
							String errText = (String) eErrors.nextElement();
												
							if( ConstructionStorage.automationEngine.check(5) )
									DebugOutput.log(ConstructionStorage.automationEngine, 5, "Construction exception:"+constructionName+" "+errText);
							exception = true;
							addError(errText);
						}
					}	

				}
			} catch(Throwable t) {
				// If any throwable is seen on a construction, log the exception,
				// gather any stack trace information possible, and continue

				DebugOutput.log(ConstructionStorage.automationEngine, 5, "Construction exception:"+constructionName+" "+t);
				exception = true;
				StringWriter err = new StringWriter();
				PrintWriter out  = new PrintWriter(err);
				t.printStackTrace(out);
				addError(err.toString());
			}finally{
				interuptAttempted = false;

				try {					
					myDbgLocationStr = "Ending";
					Thread.currentThread().setName("ConstructionWrapper:waiting");
					end = System.currentTimeMillis();
					currentRun = (int)(end - start);
					addElapsed((int)currentRun);
					setLastTimeRun(end);
					if (ConstructionStorage.automationEngine.check(15)) {
						DebugOutput.log(ConstructionStorage.automationEngine, 15, "Finished running Construction:"+constructionName+
										" Qsize left "+getEventsLeft());
					}
					if (currentRun > 60000) {
							ConstructionStorage.automationEngine.log(10, "    +++ Construction '" + constructionName +
													 "' took " + currentRun + " milliseconds.");
					}
						
					// Let the Construction know that one pass was completed.
					// Provide a boolean to inform that the run was unsuccessful
					try{
						myConstruction.finishedRun(exception);
					} catch(Throwable t) {
						addError(t.toString());
						StringWriter err = new StringWriter();
						PrintWriter out  = new PrintWriter(err);
						t.printStackTrace(out);
						addError(err.toString());
						DebugOutput.log(ConstructionStorage.automationEngine, 1, "FinishedRun construction exception for "+constructionName+" "+t);
					}
					myDbgLocationStr = "Finished, left="+getEventsLeft();
					// make sure another event did not come in while the run was going
					if(getEventsLeft() == 0)
					{
						// Using cleanup sequencer to control critical sections while running.
						// this makes the constructionserver safe from two threads scheduling
						// the same construction.
						
						// Wait to see if another request comes in before running complete cleanup
						if(cleanupSequencer.getCurrentLocks() == 1)
						{
							DebugOutput.log(ConstructionStorage.automationEngine, 15, "Will wait for lock during run for "+constructionName+" running "+isRunning );

						}
						// wait for semaphore to be released
						cleanupSequencer.waitForSingleObject();
						// after we aquire a semaphore 
						// we again need to look at current count of items in the
						// queue, since they could have arrived while we waited for
						// the semaphore
						if(getEventsLeft() == 0)
						{
							myDbgLocationStr = "No more events ";
							isRunning = false;
							ConstructionStorage.automationEngine.fine("Done running construction wrapper for "+constructionName);
							return;
						} else
						{
							// we have more work to do, and need to release the semaphore so some other
							// request can utilize the queue
							cleanupSequencer.releaseSemaphore(1);
							ConstructionStorage.automationEngine.fine("After Will wait for lock during run for "+constructionName+" more events arrived");
						}
					}

				} catch(Throwable t) {
					addError(t.toString());
					StringWriter err = new StringWriter();
					PrintWriter out  = new PrintWriter(err);
					t.printStackTrace(out);
					addError(err.toString());

					DebugOutput.log(ConstructionStorage.automationEngine, 1, "Construction exception for "+constructionName+" "+t);
				}
			}
			myDbgLocationStr = "Resetting";
			if (state != null)
				state.reset();
		} 
	}

	public void ForceExceptionToThread() {

		if(getThread() != null) {
			System.out.println("Trying to interupt construction "+getConstructionName());
			interuptAttempted = true;
			getThread().interrupt();
			System.out.println("Done  interupt thread ");
		}
	}

// add an error to the cache
	protected void addError(String error) {
	  errorCount++;
	  Date date = new Date();
	  errors.pushFront("Date logged: "+date+"\n"+
					   "Debug location: "+getLocationStr()+"\n"+
			  		   error);
	  if(errors.size() > MAX_ERRORS)
		  errors.popBack();
	}

	public int getErrorCount() {
	  return errorCount;
	}

	public boolean hasErrors() {
	  return errors.size()>0;
	}

   public String getErrors() 
   {
	  StringBuffer work = new StringBuffer();

	  Enumeration e = errors.elements();
	  while(e.hasMoreElements()) {
		  String o = (String)e.nextElement();
		  work.append("<hr><p>");
		  work.append(o);
		  work.append("</p>");
	  }
	  return work.toString();
	}

	public String getLocationStr()
	{
		if(currentLocation == null)
			return "ConstructionWrapper:"+myDbgLocationStr;
		if(currentLocation.myComponent != null)
		{
			return currentLocation.myComponent.ComponentName()+" calls="+currentLocation.myComponent.getCallCount();
		}
		return currentLocation.toString();
	}
	public String GetDebugInfo()
	{
		if(currentLocation == null)
			return "";
		if(currentLocation.myComponent != null)
			return currentLocation.myComponent.GetDebugInfo();
		return "";
	}

	
	
	
	protected void addWrapper() {
		Object info = myConstruction.getInfo("store");
		if(info == null)
			info = new String("construction.list");

		Vector clist = (Vector) allWrappers.get(info);
		if (clist == null) {
			clist = new Vector(5,5);
			allWrappers.put(info,clist);
		}
		clist.addElement(this);
	}

	/**
	 * Issue the age command to determine if this should be unloaded.
	 * Age will look at the last time run to determine.
	 */
	public void age() {
		if(!isLoaded)
			return;
		if(myConstruction == null)
			return;

		if(isRunning)
			return;

		long currentTime = System.currentTimeMillis();

		long diff = currentTime - lastTimeRun;

		if (diff > KILL_AGE)
			unload();
	}
	
	public static Hashtable  getAllConstructions() {
		return allWrappers;
	}
	
	public final Construction getConstruction() {
		return myConstruction;
	}
	
	public final String getConstructionName() {
		return constructionName;
	}
	
	public final boolean getIsLoaded() {
		return isLoaded;
	}
	
	/**
	 * Pushes an event onto the queue of events to run this 
	 * construction with.
	 */
	public final void addEvent(AutomationEvent ae) {

		eventsInBound.push(ae);
		needToRun();
	
	}

	/**
	 * Takes next event from queue of an instance and dispatches
	 * it to an external Component.

	 * @throws java.io.EOFException
	 */
	public final void dispatchNextEvent() throws EOFException {
		
		// take next event off the queue
		int eSize = eventsInBound.size();

		if (eSize == 0)
			return;

		if (eSize > maxQueueSize)
			maxQueueSize = eSize;

		AutomationEvent ae = (AutomationEvent)eventsInBound.pop(); 
		AutomationEvent currentEvent = ae;
		// attempt to combine events of the same type
		try
		{
			// Attempt to combine events, only if more items are left in the queue
			if(myConstruction.getCanCombineEvents() && eventsInBound.size()>0) {
				if(currentEvent instanceof GenericEvent) {

					GenericEvent ge = (GenericEvent) currentEvent;
					if(ge.getData() != null) {
						ConstructionStorage.automationEngine.fine("Combine construction data items allowed, event data type is "+ge.getData().getClass().getName());

						// attempt to cast to combinedobject
						Object data= ge.getData();
						if(data instanceof ConstructionEventMerge) {
							ConstructionEventMerge srcObj = (ConstructionEventMerge) data;
							// go through all items in the inbound queue looking to merge
							// any items of the same type.

							Enumeration evs = eventsInBound.elements();
							Vector remList = new Vector(eventsInBound.size());

							while(evs.hasMoreElements()){
								GenericEvent geToMerge = (GenericEvent) evs.nextElement();
								Object dataToMerge = geToMerge.getData();

								if(srcObj.mergeData(dataToMerge)) {
									remList.addElement(geToMerge);
								}
							}

							// remove the list of items that had data successfully merged
							// from the source construction queue
							evs = remList.elements();
							while(evs.hasMoreElements()) {
								GenericEvent geToMerge = (GenericEvent) evs.nextElement();
								eventsInBound.removeElement(geToMerge);
							}
						}

					}

				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// dispatch event
		eventListener.dispatchEvent(ae);
	}

	public final int getLongestRun() {
		return longestRun;
	}
	
	public final int getRunCount() {
		return runCount;
	}
	
	public final void upRunCount() {
		runCount++;
	}
	
	public final void addElapsed(int more) {
		elapsedTime += more;
		if (more > longestRun)
			longestRun = more;
	}
	
	public final int getElapsed() {
		return elapsedTime;
	}
	
	public final void setLastTimeRun(long l) {
		lastTimeRun = l;
	}
	
	public final long getLastTimeRun() {
		return lastTimeRun;
	}

	
	public final void setTimeStarted(long l) {
		startRunTime = l;
	}
	
	public final long getTimeStarted() {
		return startRunTime;
	}
	
	/**
	 * get the largest length seen of the input queue
	 */
	public final int getMaxQueueSize() {
		if (getQueueSize() > maxQueueSize)
			maxQueueSize = getQueueSize();
		return maxQueueSize;
	}
	
	public final int getEventsLeft() {
		return eventsInBound.size();
	}
	/**
	 * Returns the length of the local queue object
	 */
	public final int getQueueSize() {
		return eventsInBound.size();
	}
	
    /**
     * Fully clears the construction - ejecting it from memory
     */	
	public final void unloadFully() {
		myConstruction.unloadFully();
	}

	/**
	 * throw the construction away
	 */
	final public synchronized void unload() {
		if(DebugOutput.debugEnabled)
			ConstructionStorage.automationEngine.fine("Unloading construction "+constructionName);
		myConstruction.unload();
	
		try
		{
			eventListener.unloadComponent();
			isLoaded = false;
			myConstruction = null;
		} catch(Exception e)
		{
			System.out.println("Unable to unload "+constructionName+": "+e.toString());
			isLoaded = true;
		}
	}
	
	/**
	 * read an unloaded construction again and mark it as loaded
	 */
	final public synchronized void reload() {
		if(DebugOutput.debugEnabled)
			ConstructionStorage.automationEngine.fine("Reloading construction "+constructionName);
		try
		{
			// an unloaded construction is read again; while isLoaded is false its components
			// reconnect to the event listeners that the wrapper kept
			if(myConstruction == null) {
				FileInputStream conis = new FileInputStream(MxPathProperty.getExpandedFilePath("CONSTRUCTION", constructionName+".xml"));
				XMLConstruction c = new XMLConstruction();
				c.readScript(conis);
				conis.close();
				myConstruction = c;
				c.initialize(InterconnectEngine.maEngine, this);
			}
			isLoaded = true;
		} catch(Exception e)
		{
			ConstructionStorage.automationEngine.error("Unable to reload "+constructionName+": "+e);
		}
	}

	/**
	 * Add building event sink to one of our allready known listeners
	 */
	final public synchronized void addEventSink(ManagementAutomatableAdapter ae, int eventId) {
		if (isLoaded)
			eventListener = eventListener.addEventSink(ae, eventId);
		else 
			eventListener.reconnectComponent(ae);
	}

	/**
	 * Add building event sink to one of our allready known listeners
	 */
	final public synchronized void addEventSink(ManagementAutomatableAdapter ae, String category) {
		if (isLoaded)
			eventListener = eventListener.addEventSink(ae, category);
		else 
			eventListener.reconnectComponent(ae);
	}

	/**
	 * Remove building event sink.
	 * @param ae	the event sink which will no longer be able 
	 * 		to trigger this building			
	 */
	final public synchronized void removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
		eventListener = eventListener.removeEventSink(ae,eventId);
	}

	/**
	 * Remove building event sink.
	 * @param ae	the event sink which will no longer be able 
	 * 		to trigger this building			
	 */
	final public synchronized void removeEventSink(ManagementAutomatableAdapter ae, String category) {
		eventListener = eventListener.removeEventSink(ae, category);
	}

	/**
	 * Start a timer that triggers the Construction to run.
	 * Does not run on startup.
	 * @param interval  interval between timer invocations
	 */
	final public synchronized void startTimer(int interval) {
		eventListener.setInterval(interval, false);
	}

	/**
	 * Start a timer that triggers the Construction to run.
	 * @param interval  interval between timer invocations
	 * @param runOnStartup - run immediately if true
	 */
	final public synchronized void startTimer(int interval, boolean runOnStartup) {
		eventListener.setInterval(interval, runOnStartup);
	}

	/**
	 * unhooks the listener from the timer object
	 */
	final public synchronized void stopTimer() {
		eventListener.stopTimer();
	}
	//=============================================
	// CLASS baseEventListener
	//=============================================
	public class baseEventListener implements AutomationListener, TimerListener {
		ConstructionWrapper construction;		
		private int interval;		
		private boolean started;		
		
		public baseEventListener(ConstructionWrapper c) {
			construction = c;
			started = false;
		}
		
		public int getInterval() {
			return interval;
		}
		
		public void stopTimer() {
			if (started) {
				IntervalTimer.removeTimerListener(this);
				started = false;
			}
		}
		
		public void setInterval(int i, boolean runOnStartup) {
			interval = i;
			if (!started && interval > 0) {
				IntervalTimer.addTimerListener(this);
				started = true;
			}

			// stop the timer if interval is set to 0
			if(interval == 0 && started)
				stopTimer();
			// call the timer right now if needed
			if(runOnStartup)
				timerTriggered(new TimerEvent("this"));
		}

		public void timerTriggered(TimerEvent e) {
			 eventOccurred(e);
		}
		
		/**
         * When the first event listener is added, we already know exactly
         * which event it is for, so we use a onelistener
         */
		public baseEventListener addEventSink(ManagementAutomatableAdapter ae, int eventId) {
			return new oneEventListener(construction, ae, eventId, true);
		}
		
		/**
		 * When the first event listener is added, use a category listener
		 */
		public baseEventListener addEventSink(ManagementAutomatableAdapter ae, String category) {
			return new oneCategoryEventListener(construction, ae, category, true);
		}
		
		public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
			return this;			
		}	
		
		public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, String category) {
			return this;			
		}
		
		public void eventOccurred(AutomationEvent ae) { 
			if (DebugOutput.debugEnabled) {
				DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error:  no handler for events on this construction"+ConstructionWrapper.this.constructionName);
			}		
		}

		public void dispatchEvent(AutomationEvent ae) { 
			if (DebugOutput.debugEnabled) {
				DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error:  no handler for events on this construction"+ConstructionWrapper.this.constructionName);
			}		
		}
		
		public void unloadComponent() {}
		public boolean reconnectComponent(ManagementAutomatableAdapter ae) { return false; }
	}
	
	//=============================================
	// CLASS oneEventListener
	//=============================================
	/**
	 * Listen for only one type of events.
	 */
	protected class oneEventListener extends baseEventListener {
		ManagementAutomatableAdapter listener;
		int eventIdRegistered;	
		int componentId;
		
		/**
         * Create an type listener.
		 * @param c  the construction to invoke when the event occurs
		 * @param ae The listener to pass the event to.
		 * @param eventId The event to listen for
		 * @param register if true then this object will register with
		 * 		the Automation Engine. If false it is assumed that
         *      the Automation Engine already knows.
         */
		public oneEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, int eventId, boolean register) {
			super(c);
			if (register)
				InterconnectEngine.maEngine.addEventSink(this, eventId);
			listener = ae;
			componentId = listener.getComponentId();
			eventIdRegistered = eventId;
		}

		final public baseEventListener addEventSink(ManagementAutomatableAdapter ae, int eventId) {
			if (DebugOutput.debugEnabled) {
					ConstructionStorage.automationEngine.fine("oneListener: transitioning to multiListener");
			}
			InterconnectEngine.maEngine.removeEventSink(this, eventIdRegistered);
			multiEventListener mel = new multiEventListener(construction, listener, eventIdRegistered, true); 
			return mel.addEventSink(ae, eventId);
		}
		
		final public baseEventListener addEventSink(ManagementAutomatableAdapter ae, String category) {
			if (DebugOutput.debugEnabled)
				ConstructionStorage.automationEngine.warning("Error: Cannot add a category listener when a non-category listener is already installed");
			return this;
		}

		
		final public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
			if (eventId == eventIdRegistered && ae == listener) {				
				InterconnectEngine.maEngine.removeEventSink(this, eventId);
				return new baseEventListener(construction);
			} 
			if (DebugOutput.debugEnabled)
				ConstructionStorage.automationEngine.warning("Error: Cannot remove an event that is not registered");
			return this;
		}

		final public baseEventListener removeEventSink(AutomationListener ae, String category) {
			if (DebugOutput.debugEnabled)
				ConstructionStorage.automationEngine.warning("Error: Cannot remove a category listener when a non-category listener is already installed");
			return this;
		}
		
		final public void eventOccurred(AutomationEvent ae) {
			int eventId = ae.getEventId();
			if (ConstructionStorage.automationEngine.check(20))
				DebugOutput.log(ConstructionStorage.automationEngine, 20, "oneListener: eventOccurred "+eventId+" for "+construction.getConstructionName());
			if (eventId == eventIdRegistered) {
				ConstructionWrapper.this.addEvent(ae);
			} else {
				if(ConstructionStorage.automationEngine.check(5))
					DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: received an event that we never registered for");
			}
		}

		final public void dispatchEvent(AutomationEvent ae) {
			listener.eventOccurred(ae);			
		}

		public void unloadComponent() {
			super.unloadComponent();
			listener = null;
		}

		public boolean reconnectComponent(ManagementAutomatableAdapter ae) {
			super.reconnectComponent(ae);
			if (componentId != ae.getComponentId()) { return false; }
			listener = ae;
			return true;
		}
	}
	
	//=============================================
	// CLASS oneCategoryEventListener
	//=============================================
	/**
	 * Listen for a category of events.
	 */
	protected class oneCategoryEventListener extends baseEventListener {
		ManagementAutomatableAdapter listener;
		String category;	
		int componentId;
		
		/**
		 * Create a listener for one category of events.
		 * @param c  the construction to invoke when the event occurs
		 * @param ae The listener to pass the event to when the construction is done.
		 * @param category The category to listen for
		 * @param register if true then this object will register with
		 * 		the Automation Engine. If false it is assumed that
		 *      the Automation Engine already knows.
		 */
		public oneCategoryEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, String category, boolean register) {
			super(c);			
			componentId = ae.getComponentId();
			if (register)
				InterconnectEngine.maEngine.addEventSink(this, category);
			listener = ae;
			this.category = category;
		}
		
		final public baseEventListener addEventSink(ManagementAutomatableAdapter ae, int eventId) {
			if (DebugOutput.debugEnabled)
				DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add a single listener when a category listener is installed");
			return this;
		}

		final public baseEventListener addEventSink(ManagementAutomatableAdapter ae, String category) {
			if (DebugOutput.debugEnabled)
				DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add more than one category listener");
			return this;
		}

		final public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
			if (DebugOutput.debugEnabled)
				DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add a single listener when a category listener is installed");
			return this;
		}

		final public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, String category) {
			if (category.equals(this.category)){
				InterconnectEngine.maEngine.removeEventSink(this, category);				
				return new baseEventListener(construction);
			} 
			return this;
		}

		final public void eventOccurred(AutomationEvent ae) {
			if (DebugOutput.debugEnabled) {
				ConstructionStorage.automationEngine.fine("oneCategoryEventListener: going to run construction:"+ConstructionWrapper.this.constructionName);
			}
			ConstructionWrapper.this.addEvent(ae);
		}
		
		final public void dispatchEvent(AutomationEvent ae) {
			listener.eventOccurred(ae);			
		}

		public void unloadComponent() {
			super.unloadComponent();
			listener = null;
		}

		public boolean reconnectComponent(ManagementAutomatableAdapter ae) {
			super.reconnectComponent(ae);
			if (componentId != ae.getComponentId()) { return false; }
			listener = ae;
			return true;
		}
	}
	
	//=============================================
	// CLASS multiEventListener
	//=============================================
	/**
	 * Listen for more than one type of events.
	 */
	protected class multiEventListener extends baseEventListener {
		transient Vector allOtherListeners;
		
		public multiEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, int eventId, boolean register) {
			super(c);
			if (DebugOutput.debugEnabled)
				ConstructionStorage.automationEngine.fine("multiEventListener created");
			if (register)
				InterconnectEngine.maEngine.addEventSink(this, eventId);
			allOtherListeners = new Vector(2,1);
			allOtherListeners.addElement(new externalEventListener(ae, eventId));
			if (DebugOutput.debugEnabled)
				ConstructionStorage.automationEngine.fine("multiListener: adding event " + eventId);
		}
		
		final public baseEventListener addEventSink(ManagementAutomatableAdapter ae, int eventId) {
			if (DebugOutput.debugEnabled)
				ConstructionStorage.automationEngine.fine("multiListener: adding event " + eventId);
			InterconnectEngine.maEngine.addEventSink(this, eventId);
			allOtherListeners.addElement(new externalEventListener(ae, eventId));
			return this;
		}
		
		final public baseEventListener addEventSink(ManagementAutomatableAdapter ae, String category) {
			if (DebugOutput.debugEnabled)
				DebugOutput.log(ConstructionStorage.automationEngine, 5, 
					"Error: Cannot add a category listener when a non-category listener is already installed");
			return this;
		}
		
		final public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, int eventId) {
			Enumeration els = allOtherListeners.elements();
			externalEventListener eel;
			while (els.hasMoreElements()) {
				eel = (externalEventListener)els.nextElement();
				if (eel.getEventId() == eventId && eel.getListener() == ae) {
					InterconnectEngine.maEngine.removeEventSink(this, eventId);
					allOtherListeners.removeElement(eel);
					break;
				}
			}
			if (allOtherListeners.size() == 1) {
				// only one listener left, fall back to a single event listener
				eel = (externalEventListener)allOtherListeners.elementAt(0);
				InterconnectEngine.maEngine.removeEventSink(this, eel.getEventId());
				return new oneEventListener(construction, eel.getListener(), eel.getEventId(), true);
			}
			return this;
		}
		
		final public baseEventListener removeEventSink(ManagementAutomatableAdapter ae, String category) {
			if (DebugOutput.debugEnabled)
				ConstructionStorage.automationEngine.warning("Error: Cannot remove a category listener when a non-category listener is already installed");
			return this;
		}
		
		/**
		 * This gets called when the engine fires any event, even
		 * events that main listeners may be interested in, so that
		 * the Construction can run.
		 * @see #dispatchEvent
		 */
		final public void eventOccurred(AutomationEvent ae) {			
			externalEventListener eel;
			int eventId = ae.getEventId();
			Enumeration els = allOtherListeners.elements();
			while (els.hasMoreElements()) {
				eel = (externalEventListener)els.nextElement();
				if (eel.getEventId() == eventId) {
					if (DebugOutput.debugEnabled) {
						ConstructionStorage.automationEngine.fine("multiListener going to run construction event:"+eventId);
					}
					ConstructionWrapper.this.addEvent(ae);
					break;
				}
			}
		}
		
		/**
		 * This gets called when the engine does not know or care
		 * about the eventId, so that the third party event receiver
		 * can get the info.
		 * @see #eventOccurred
		 */
		final public void dispatchEvent(AutomationEvent ae) {
			externalEventListener eel;
			int eventId = ae.getEventId();
			Enumeration els = allOtherListeners.elements();
			while (els.hasMoreElements()) {
				eel = (externalEventListener)els.nextElement();
				if (eel.getEventId() == eventId) {
					eel.eventOccurred(ae);
					break;
				}
			}
		}
		
		public void unloadComponent() {
			Enumeration e = allOtherListeners.elements();
			externalEventListener o;
			while(e.hasMoreElements()) {
				o = (externalEventListener) e.nextElement();
				o.unloadComponent();
			}
		}

		public boolean reconnectComponent(ManagementAutomatableAdapter ae) {
			Enumeration e = allOtherListeners.elements();
			externalEventListener o;
			boolean found = false;
			while(e.hasMoreElements()) {
				o = (externalEventListener) e.nextElement();
				if(o.reconnectComponent(ae)) { found = true; }
			}
			return found;
		}

		private class externalEventListener implements AutomationListener {  
			int eventId;
			ManagementAutomatableAdapter listener;
			int componentId;
			
			public externalEventListener(ManagementAutomatableAdapter al, int eventId) {
				this.eventId = eventId;
				listener = al;
				componentId = al.getComponentId();									
			}			
			
			public final int getEventId() {
				return eventId;
			}
			
			public final ManagementAutomatableAdapter getListener() {
				return listener;
			}
			
			public final void eventOccurred(AutomationEvent ae) {
				listener.eventOccurred(ae);
			}
			
			public final void unloadComponent() {
				listener = null;
			}
			
			public boolean reconnectComponent(ManagementAutomatableAdapter ae) {
				if (componentId != ae.getComponentId()) { return false; }
				listener = ae;
				return true;
			}
		}
	}

	//=============================================
	// CLASS OutputState
	//=============================================
	public class OutputState {
		boolean state = true;
		
		public final void truePath() {
			state = true;
		}
		
		public final void falsePath() {
			state = false;
		}
		
		public final boolean getState() {
			return state;
		}
		
		public final void reset() {
			state = true;
		}
	}

	//=============================================
	// CLASS MyQueue
	//=============================================
	/**
	 * allows us to build our own type of queue that is based on Vector.
	 * 
	 */
	class MyQueue {
		private Vector events = null;
		private int queueType = FIFO;
		MyQueue(int type)
		{
			queueType = type;
			events = new Vector(10);
		}
		protected int size()
		{
			return events.size();
		}
		protected Enumeration elements()
		{
			return events.elements();
		}
		protected void removeElement(Object ae)
		{
			synchronized(events)
			{
				events.remove(ae);
			}
		}
		protected void push(Object ae)
		{
			synchronized(events)
			{
				if(queueType == FIFO)
					events.addElement(ae);
				else 
					// queue type is LIFO
					events.insertElementAt(ae,0);
			}
		}
		protected Object pop()
		{
			Object o = null;
			synchronized(events)
			{
				o = events.firstElement();
				events.removeElement(o);
			}
			return o;
		}
	}
}
