package com.hp.mx.dtf;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventDispatcher;
import com.hp.mx.core.event.MxEventFilter;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventSupport;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.logmanager.MxJobLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxJobStatusTracker;
import com.hp.mx.core.taskmanager.MxMissingRequiredArgException;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.dtf.sshClient.MxSshClientImpl;
import com.hp.mx.dtf.sshClient.MxTaskDefinition;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUserNameException;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
*     This class is a representation of a running tool.  An MxRunningTool is 
*     created by the DTF and used by the Dispatcher to execute a tool.
*  
*/
public class MxRunningTool extends Thread 
   implements MxJobStatusTracker, MxJobState_t.Values, MxEventDispatcher, MxEventType_t.Values
{
   //---------------------------------------------------------------
   //    class constants and data
   //---------------------------------------------------------------

   private static final String TRACER_NAME = "MxRunningTool";   // tracer name
   /**
    * The class reference is looked up once and kept in runningToolClass so the tracer and later
    * lookups share it.
    */
   private static final MxTracer DEBUG = new MxTracer(MxRunningTool.runningToolClass != null ? MxRunningTool.runningToolClass : (MxRunningTool.runningToolClass = classForName("com.hp.mx.dtf.MxRunningTool")));

   //---------------------------------------------------------------
   //    instance data
   //---------------------------------------------------------------

   private MxJob myJob;
   private Locale myLocale;
   private MxTaskDefinition myTaskDef;
   private Hashtable myLiaisons;
   private int myNumFiles;
   private MxDTF myParent;
   private MxLogSessionClient myLogger;
   private MxFileBlockReader[] myReaders;
   private MxEventDispatcher myEventDispatcher = new MxEventSupport();
   private boolean myCancelRequested;
   private boolean myKillRequested;
   private boolean myRunCompleted;
   private int[] mySpaceSaver;
   private final Object myCancelLock = new Object();      // synchronization object used with myCancelRequested

	// Used for targets throttling
   private static final Object TARGET_LOCK = new Object();
   private static final int DEFAULT_MAXIMUM_ACTIVE_TARGETS = 16;
   private static final int ABSOLUTE_MAXIMUM_ACTIVE_TARGETS = 1000;
   private static final int MAXIMUM_ACTIVE_TARGETS; // Determined at class load from a global setting
   private static int ourTargetTicketCount;  // used to keep track of allowable active targets
   static Class runningToolClass;
   static {
      int tempMaxTargets = DEFAULT_MAXIMUM_ACTIVE_TARGETS;
      // The ticket count is read from MX_DTF_MAX_NUM_TOOL_RUNNER, default 32, and is shared by all
      // instances. MAXIMUM_ACTIVE_TARGETS is read from MX_DTF_MAX_NUM_SSH_CONNECTIONS, default 64,
      // and is only logged.
      ourTargetTicketCount = GlobalSettings.getPropertyAsInt("MX_DTF_MAX_NUM_TOOL_RUNNER", 32);
      tempMaxTargets = GlobalSettings.getPropertyAsInt("MX_DTF_MAX_NUM_SSH_CONNECTIONS", 64);
      MAXIMUM_ACTIVE_TARGETS = tempMaxTargets;
      DEBUG.fine("MxRunningTool initted with " + ourTargetTicketCount + " target tickets " + MAXIMUM_ACTIVE_TARGETS + " max active ");
   }

   //---------------------------------------------------------------
   //    Constructors
   //---------------------------------------------------------------

   /**
   *  Constructs an MxRunningTool object that represents a running tool.
   *  
   *  This constructor accepts three parameters:
   *  <ol>
   *    <li>an MxRunnableCommandTask that represents the application command line</li>
   *    <li>an reference to the MxDTFTaskIfc tracking the running task</li>
   *    <li>the MxDTF that created this running tool</li>
   *  </ol>
   *  <br>
   * @param runnableTool an MxRunnableCommandTask that represents the application command line
   * @param dtfTask a MxDTFTask tracking the running MxDTFTaskIfc object.
   * @param parent the MxDTF that is notified when the task completes
   *
   * @throws MxInvalidTargetException if there are no valid targets for this tool.
   *
   */
   public MxRunningTool(MxRunnableCommandTask runnableTool, MxDTFJobIfc dtfTask, MxDTF parent) 
          throws MxInvalidTargetException, RemoteException {
      final String METHOD_NAME = "MxRunningTool(MxRunnableCommandTask,MxDTFTaskIfc)";
   
      DEBUG.enter(METHOD_NAME);
      DEBUG.fine("MxRunningTool has with " + ourTargetTicketCount + " target tickets " + MAXIMUM_ACTIVE_TARGETS + " max active ");
      myParent = parent;
      myLocale = runnableTool.getTaskLocale();
      DEBUG.log("Locale: " + myLocale.toString());
      // This is a reserve block that is released only when an Error is caught while starting a
      // target.
      mySpaceSaver = new int[4096];
                
      //-------------------------------------------
      //  Create the MxJob for this task.  
      //-------------------------------------------
   
      myJob = new MxJob(runnableTool);
      String jobID = myJob.getJobID();
      myLiaisons = new Hashtable();
      try {
         myTaskDef = new MxTaskDefinition(jobID, runnableTool);
      }
      catch (MxInvalidRunnableTaskException e) {
         DEBUG.log("Got an exception when retrieving the command line from a MxRunnableCommandTask.  Should never happen.");
         DEBUG.exception(e);
         assert false;
      }
      catch (MxMissingRequiredArgException e) {
         DEBUG.log("Got an exception when retrieving the command line from a MxRunnableCommandTask.  Should never happen.");
         DEBUG.exception(e);
         assert false;
      }
   
      //-------------------------------------------
      //  Construct target liaison objects, open
      //  file reader(s) if necessary.
      //-------------------------------------------
   
      // For a SSA Tool, check to see if there is at least one string in the target list;  it will consist
      // of one or more network names.  If there're no target objects, throw a MxInvalidTargetException.
   
      if (runnableTool instanceof MxRunnableSSACommandTask) {
         if (runnableTool.getTargetObjects().size() == 0) {
            DEBUG.fine("Target list for SSA tool is empty!");
            DEBUG.exit(METHOD_NAME);
         
            throw new MxInvalidTargetException(myTaskDef.getTaskID(), null);
         }
      
         // If we have a SSA tool, we need to open a file reader for each file listed in the tool def.
         
         MxRunnableSSACommandTask		ssaRunnableTool;
         ssaRunnableTool = (MxRunnableSSACommandTask) runnableTool;
         myNumFiles = ssaRunnableTool.getNumFiles();
         DEBUG.log("Number of files is " + myNumFiles);
         // The slots stay null until run() opens the readers for the first target.
         myReaders = new MxFileBlockReader[myNumFiles];
      }
   
      // Get the logger object
      MxDTF myParent = this.myParent;
      myLogger = MxDTF.getLogSession(false);

      // Create the target liaisons for the kind of tool being run.
   
      if (runnableTool instanceof MxRunnableMSACommandTask) {
         DEBUG.log("Running a MSA tool.");
      
         MxNode node;
         String hostname,
         osName,
         osNameStr;
         MxObjectID nodeID ;
      
         MxRunnableMSACommandTask msaRunnableTool = (MxRunnableMSACommandTask) runnableTool;
      	
         // Create one liaison using the target object we get out of the runnable tool.
      	
         node = msaRunnableTool.getExecutionNode();
         nodeID = node.getObjectID();
         hostname = node.getNetworkName();
         osName = node.getOSName();
         osNameStr = node.getOSNameStr();
         MxTargetLiaisonImpl liaison;
         liaison = new MxTargetLiaisonImpl(jobID,
                                        hostname, 
                                        osName, 
                                        osNameStr, 
                                        nodeID, 
                                        myNumFiles, 
                                        myJob.getDirName(),
                                        this);
      
         // Create a log object and set it in the liaison
      
         MxJobLog logObject;
         logObject = new MxJobLog(myTaskDef.getUserName(), jobID, hostname, myTaskDef.getToolName());
         liaison.setLogAttributes(logObject, myLogger);
      
         // Liaisons are keyed by network name. A second node with the same name replaces the
         // earlier liaison, so the target count in myLiaisons can be lower than the node list.
         myLiaisons.put(hostname, liaison);
      }
      else if (runnableTool instanceof MxRunnableSSACommandTask) {
      	List nodes;
      
         nodes = runnableTool.getTargetObjects();
         DEBUG.log("Running a SSA tool with " + nodes.size() + " targets.");
      
         MxNode node;
         String hostname,
         osName,
         osNameStr;
         MxObjectID nodeID ;
      
         for (Iterator iter = nodes.iterator(); iter.hasNext() ; ) {
         
            // Create one liaison using each target object we get out of the runnable tool.
         
            node = (MxNode) iter.next();
            nodeID = node.getObjectID();
            hostname = node.getNetworkName();
            osName = node.getOSName();
            osNameStr = node.getOSNameStr();
            MxTargetLiaisonImpl liaison;
            liaison = new MxTargetLiaisonImpl(jobID, 
                                           hostname, 
                                           osName, 
                                           osNameStr, 
                                           nodeID, 
                                           myNumFiles, 
                                           myJob.getDirName(),
                                           this);
         
            // Create a log object and set it in the liaison
         
            MxJobLog logObject;
            logObject = new MxJobLog(myTaskDef.getUserName(), jobID, hostname, myTaskDef.getToolName());
            liaison.setLogAttributes(logObject, myLogger);
         
            myLiaisons.put(hostname, liaison);
         }
      }
      else if (runnableTool instanceof MxRunnableAppLaunchCommandTask) {
         final MxRunnableAppLaunchCommandTask task = (MxRunnableAppLaunchCommandTask)runnableTool;
         DEBUG.log( "Running an App Launch tool." );
      
         MxNode node;
         String hostname,
         osName,
         osNameStr;
         MxObjectID nodeID;
         
      	// App launch tools transfer no files.
      	final int NO_FILES_TO_TRANFER = 0;
         node = task.getExecutionNode();
         nodeID = node.getObjectID();
         hostname = node.getNetworkName();
         osName = node.getOSName();
         osNameStr = node.getOSNameStr();
         MxTargetLiaisonImpl liaison;
         liaison = new MxTargetLiaisonImpl(jobID, 
                                        hostname, 
                                        osName, 
                                        osNameStr, 
                                        nodeID, 
                                        NO_FILES_TO_TRANFER, 
                                        myJob.getDirName(),
                                        this);
         
         // Create a log object and set it in the liaison
      
         MxJobLog logObject;
         logObject = new MxJobLog(myTaskDef.getUserName(), jobID, hostname, myTaskDef.getToolName());
         liaison.setLogAttributes(logObject, myLogger);
         
         myLiaisons.put(hostname, liaison);
      }
      else {
         // Any other task type leaves myLiaisons empty. run() then starts nothing, and no target
         // ever calls taskComplete().
         assert false;
         
      }
   
      // Make sure the cancel and run completed flags are false.
      
      myCancelRequested = false;
      myKillRequested = false;
      myRunCompleted = false;
      
      // Set up a listener to the task that will track the status of this tool run.
   
      addListener(dtfTask);
      
      // Dispatch the first task status event.
      
      dispatchTaskEvent();
      DEBUG.exit(METHOD_NAME);
   }

   /**
   *  This method returns a copy of the MxJob that will be executed when the MxRunningTool's
   *  run() method is called.
   *  
   */
   public MxJob getJob() {
      // A clone is returned so callers cannot change the job's live state.
      MxJob temp = (MxJob) myJob.clone();
   
      return temp;
   }

   /**
   *  This method returns the locale of the invoking client of the tool.
   *
   *
   */
   public Locale getLocale() {
      return myLocale;
   }

   /**
   *  This method is a utility that retries the MxTargetStatus object associatd with the target 
   *  whose network name is hostname.
   *
   */
   public MxTargetStatus getTargetStatus(String hostname) throws MxInvalidTargetException {
      MxTargetLiaisonImpl liaison = (MxTargetLiaisonImpl) myLiaisons.get(hostname);
   
      if (null == liaison)
         throw new MxInvalidTargetException(myJob.getJobID(), hostname);
      else
         return liaison.getStatus();
   }

   /**
   *  Retrieves the FileBlockReader whose index is which.
   *
   *  @param which the index of the FileBlockReader to retrieve
   *
   */   
   public MxFileBlockReader getFileBlockReader(int which) {
      // Valid only for 0 <= which < myNumFiles while the readers are open. For non-SSA tools the
      // array is null.
      return myReaders[which];
   }

   /**
   *  This method implements the launch of MX tool execution.  Clients will call this method to
   *  exeucute the running tool.
   *
   */
   public void run() {
      final String METHOD_NAME = "run()";
   
      DEBUG.enter(METHOD_NAME);
   
      // Retrieve the job ID.
   				
      String jobID = myJob.getJobID();
   														
   	// Try to retrieve a logger
   	
      if (null == myLogger) {
         MxDTF myParent = this.myParent;
         myLogger = MxDTF.getLogSession(true);
      }
   
      // If we have a logger, construct the log entry that will go with this task.  Grab the names out
      // of the target liaisons to pass into the log entry.
      
      if (null != myLogger) {
         MxJobLog logObject;
         
         logObject = new MxJobLog(myTaskDef.getUserName(), jobID, myTaskDef.getToolName());
         logObject.setLogLevel(MxLogLevel_t.MX_VERBOSE);
         
         // Log targets are the liaison keys, one for each distinct network name.
         String[] targets = new String[myLiaisons.size()];
         Enumeration names = myLiaisons.keys();
         String thisTarget;
         int targetNum = 0;
         
         while (names.hasMoreElements()) {
            thisTarget = (String)names.nextElement();
            targets[targetNum++] = thisTarget;
         }
         names = null;
         logObject.setTargets(targets);
         logObject.setExpandedCommandLine(myTaskDef.getLogCmdline(null));
         logObject.setXDisplayValue(myTaskDef.getXDisplayVar());
         
         // The transaction opened here is ended in taskComplete() when the last target finishes.
         myLogger.startLogTransaction();
         myLogger.addLogEntry(logObject);
         logObject = null;                
      }
      else
         DEBUG.log("The Log Manager cannot be looked up.  No task logging being done.");
   
      // Check to see if the cancel flag is set.  If so, there's no need to continue.
      
      if (myCancelRequested) {
         cancelLiaisons();
         DEBUG.exit(METHOD_NAME);
         
         return;
      }
      
      // Set the state of the task to RUNNING.
      
      myJob.start();
      DEBUG.log("State of job " + jobID + " is RUNNING.");
   	
   	// Dispatch an MxDTFTaskEvent at this point.  We ignore remote exceptions.
   	
      try {
         dispatchTaskEvent();
      }
      catch (RemoteException e) {
      }
   
      // Get an enumeration of all the MxTargetLiaison objects.
   
      Enumeration names = myLiaisons.keys();
      
      // In a loop, make SSHI calls to start the task at the various targets.
   
      Vector notStarted = new Vector(myJob.getTargetCount());
      
      while (names.hasMoreElements())
         notStarted.addElement(names.nextElement());
         
      try {
         // Passes over the remaining targets repeat until every target has been started or failed,
         // or a cancel request ends the loop by throwing from requestTargetTicket().
         while (!(notStarted.isEmpty())) {
            for (names = notStarted.elements(); names.hasMoreElements();) {
               // Get a ticket so we don't start too many connections
               requestTargetTicket();
               String thisTarget = (String) names.nextElement();
               DEBUG.log("Got a target ticket, getting a connection to " + thisTarget);
               MxTargetLiaisonImpl liaison =
                          (MxTargetLiaisonImpl) myLiaisons.get(thisTarget);
               // The flag is set before startJob so that taskComplete(), reached from the liaison
               // or from cancelLiaisons(), knows to hand the ticket back.
               liaison.setHasTargetTicket(true);
   				try
   				{
					   // For a SSA tool, we need to open up and initialize the file reader.
					
					   if (myNumFiles > 0 && myReaders != null && myReaders[0] == null)
					   {
							MxRunnableSSACommandTask	runnableTool;
							String		runAsUser;
			
							try
							{
								runnableTool = (MxRunnableSSACommandTask) myJob.getRunnableTask();
								runAsUser = runnableTool.getExecuteAsUser();
								initializeFileReaders(runnableTool, runAsUser);
			
							}
							catch (Exception e)
							{
								// If an exception is thrown, the tool will be marked as being failed
								myJob.end(MxJobState_t.Values.FAILED);
								myJob.setException(e);
								// Dispatch a job status event.
								try					    
								{
									dispatchTaskEvent();
								}
								catch (RemoteException e2)
								{
								}
								DEBUG.exception(e);
							
								DEBUG.exit(METHOD_NAME);
								return;
							}
					   }
					
					   // Call startJob() on the SSH client.
										  
					   MxSshClientIfc	sshClient = MxSshClientImpl.getInstance();	
					
					   DEBUG.finest("Calling startJob() on " + thisTarget);
   					assert liaison != null;
					   DEBUG.finest("The liaison is " + ((liaison != null) ? "not" : "") + " null");
					   assert myTaskDef != null;		
                  sshClient.startJob(thisTarget, liaison, myTaskDef);
                  
   					// Call startJob() on the liaison
				
					   DEBUG.finest("Calling startJob() on the liaison");
					   liaison.startJob();
   						
                  //	Log the fact that the task has now started
						
                  DEBUG.finest("Task now started on " + thisTarget);
   				}
   				catch (Error err)
   				{
   					mySpaceSaver = null;
   					DEBUG.finer("Got an Error in call to startJob():" + err);
   					liaison.fail(null); 
   				}
               // The element is removed while notStarted.elements() is still iterating. Vector
               // enumerations are index based, so each removal can make the next target be skipped
               // in this pass. The outer while loop keeps making passes until the Vector is empty.
               notStarted.removeElement(thisTarget);
            }
         }
      } catch (MxTaskCancelledException e) {
         // We should not go anywhere because it means MxRunningTool.cancel() or kill() has been called
         // and everything is handled there.
      }
			
		// We set this flag (synchronized to the myCancelRequested flag) to indicate that
		// run() has finished its work and there are no failed liaisons that will cause it to still
		// do work.  If the run is cancelled, cancel the liaisons that have not yet started.
		
		synchronized(myCancelLock) {
			myRunCompleted = true;
			if (myCancelRequested)
				cancelLiaisons();
		}
		
		// We're done.
   
      DEBUG.exit(METHOD_NAME);
   }

   /**
   *  This method is the implementation of the Cancel MX command used to kill the DTF Task.
   *
   */   
   public void cancel() {
      DEBUG.enter("cancel");
      
      // If the cancel flag is already set, we're done.
   
      if (!myCancelRequested) {
         // If the cancel flag isn't already set, set it and change the state of all liaisons that
         // aren't running to CANCELLED.  If there are liaisons that aren't running yet, they will
   		// change their status to CANCELLED the next time they notifyTaskStatusChange().
         
         // Do this is a synchronized block, synchronizing with the run() method.  If the run() method
         // is finished and there are liaisons in the PENDING or CONNECTING state, we'll cancel them
         // now.  Otherwise, the RunningTool thread will finish its work and discover that the cancel 
         // flag has been set when notifyTaskStatusChange is called.  In that case, a taskComplete()
         // event will be sent to the JobManager and the flag will be handled by MxJob or 
         // MxDTFByTask, depending of if this work is being done at the ProductInstance or 
         // GlobalManager.
         
			synchronized(myCancelLock) {
				myCancelRequested = true;
				if (myRunCompleted)
					cancelLiaisons();
			}
		 
		 // If there are Threads waiting for a target ticket, wake them up
			
			synchronized (TARGET_LOCK) {
				TARGET_LOCK.notifyAll();
			}
      }
   
      DEBUG.exit("cancel");
   }

   /**
   *  This method is the implementation of the Kill MX command used to kill the DTF Task.
   *
   */   
   public void kill() {
      DEBUG.enter("kill");
      
      // If the kill flag is already set, we're done.
   
      if (!myKillRequested) {
         // Set the kill flag and cancel the task.  
         // Issue an SSH killJob() call for all targets that are running or copying.
         myKillRequested = true;
         
         cancel();
         
         String jobID = myJob.getJobID();
         
         MxTargetStatus tempStatus;
         MxTargetLiaisonImpl liaison;
         String thisTarget;
         Enumeration names = myLiaisons.keys();
         
         while (names.hasMoreElements()) {
            thisTarget = (String)names.nextElement();
            liaison = (MxTargetLiaisonImpl)myLiaisons.get(thisTarget);
            
            tempStatus = liaison.getStatus();
            DEBUG.log("In kill(), the target state is " + tempStatus.getState());
            
            // Only targets that are already RUNNING or COPYING get a remote kill. PENDING ones
            // were handled by cancel(). killJob is called with the job ID once for each such
            // target.
            if (tempStatus.getState().equals(MxTargetState_t.RUNNING) || 
               tempStatus.getState().equals(MxTargetState_t.COPYING)) {
                  
               try {
               MxSshClientIfc sshClient = MxSshClientImpl.getInstance();
               
               DEBUG.log("Calling killTask() on " + thisTarget);
               sshClient.killJob(jobID);
               }
               catch (MxInvalidJobIDException e) {
                  // this should never occur
               }
            }
         }
      }
   
      DEBUG.exit("kill");
   }

   /**
   *  Returns the statuses of all targets assigned to this running tool.
   *
   */   
   public MxTargetStatus[] listTargetStatuses() {
      DEBUG.enter("listTargetStatuses");
      
      MxTargetLiaisonImpl temp;
      Enumeration liaisonEnum = myLiaisons.elements();
   
      MxTargetStatus[] targetStatuses = new MxTargetStatus[myLiaisons.size()];
      int i = 0;
      
      while (liaisonEnum.hasMoreElements()) {
         temp = (MxTargetLiaisonImpl)liaisonEnum.nextElement();
         targetStatuses[i++] = temp.getStatus();
      }
   
      DEBUG.exit("listTargetStatuses");
      
      return targetStatuses;
   }

   /**
   *  This method is used to add a listener to this object.  If the listener is
   *  already registered, nothing is done.
   *
   */
   public void addListener(MxEventListener listener) throws RemoteException {
      myEventDispatcher.addListener(listener);
   }

   /**
   *  This method is used to remove a listener to this object.  This method MUST be called
   *  when an MxEventListener is unbound in the RMI Registry so that it can be Garbage Collected.
   *
   */
   public void removeListener(MxEventListener listener) throws RemoteException {
      myEventDispatcher.removeListener(listener);
   }

   /**
   *  This method is used to set an event filter to this object.   
   *
   */
   public void setEventFilter(MxEventFilter filter) throws RemoteException {
      final String METHOD_NAME = "setEventFilter()";
      
      DEBUG.enter(METHOD_NAME);
   
      myEventDispatcher.setEventFilter(filter);
      
      DEBUG.exit(METHOD_NAME);
   }

   /**
   *  This method is returns the currently set event filter to this object.  If an event
   *  filter hasn't been set, this method returns null.
   *
   */
   public MxEventFilter getEventFilter() throws RemoteException {
      return myEventDispatcher.getEventFilter();
   }

   /**
   *  This method sends out an event.
   *
   *
   */
   public void dispatchEvent(MxEvent event) throws RemoteException {
      myEventDispatcher.dispatchEvent(event);
   }

   // ---------------------------------------------------------------------
   //                 package methods
   // ---------------------------------------------------------------------
   
   /*
      This method is called by the MxJob status tracker that manages this 
      task when the task is finished.  It is used to notify the Manager when
      the task is complete.  If the cancelled flag is set into the task, 
      registered third-party listeners know by the task state.
      
      @param failed;  True if any of the running targets failed.
      @param targetStatus;  The status of the target that finished
      @param hasRunningToken;  Does the liaison have a running token
   */
   void taskComplete(boolean failed, MxTargetStatus targetStatus, boolean hasRunningToken){
   
      final String METHOD_NAME = "taskComplete(boolean)";
      
      // Each finished target must call this once. When the remaining count reaches 0, the readers
      // are closed, the log transaction is ended and the parent is told, in that order. A second
      // call at 0 would repeat all of it.
      DEBUG.enter(METHOD_NAME);
      // This returns the ticket taken in run() and wakes ticket waiters in every tool.
      if (hasRunningToken)
         returnTargetTicket();
      // Add the target status to the Job
      myJob.addTargetStatus(targetStatus);
      
      // Send out a target status event.
      
      try {
         dispatchTargetEvent(targetStatus);
      }
      catch (RemoteException e)
      {
          // Ignore
      }
      
      // Get a count of the number of remaing targets.  If 0, close any open file block readers
      // and dispatch a status event.
      if (0 == myJob.getRemainingTargets()) {
         closeFileReaders();
         
      // If the cancelled flag has been set, set the state of the job to CANCELLED.
         if (myCancelRequested) {
            DEBUG.log("Task complete: it has been Cancelled.");
            myJob.end(MxJobState_t.Values.CANCELLED);
         }
         
         // Complete the log transaction for the multi-target task if necessary.
         if (null != myLogger)
            myLogger.endLogTransaction();
   
   		// Dispatch an MxDTFTaskEvent at this point.  We ignore remote exceptions.
   	
         try {
            dispatchTaskEvent();
         }
         catch (RemoteException e)
         {
            // Ignore
         }
         
         // Call the completeTask() method in the parent that instantiated this task
         // so that it can update it's status.

         myParent.completeTask(myJob.getJobID());
         
      }
      
      DEBUG.exit(METHOD_NAME);
   }
   
   /*
      This method is called by the liaison when the target status changes so that
      an event can be dispatched to the listeners.
      
      @param targetStatus The new status of the target that changed
      */
   void notifyTargetStatusChange(MxTargetStatus targetStatus){
      final String METHOD_NAME = "notifyTargetStatusChange(MxTargetStatus)";
      
      DEBUG.enter(METHOD_NAME);
      
      // Dispatch a target status event.
   
      try {
         dispatchTargetEvent(targetStatus);
      }
      catch (RemoteException e) {
      }
   
      DEBUG.exit(METHOD_NAME);
   }

   // ---------------------------------------------------------------------
   //                 private methods
   // ---------------------------------------------------------------------
   
   /*
      Gets a ticket from TARGET_LOCK to communicate with that many hosts
      If the cancel flag is set we throw a MxTaskCancelledException
      @throws MxTaskCancelledException
      */
   private void requestTargetTicket() throws MxTaskCancelledException {
      DEBUG.enter("requestTargetTicket");
 
      // If the cancel flag is set, we're done
      if (myCancelRequested || myKillRequested)
      {
         DEBUG.exit("requestTargetTicket");
         throw new MxTaskCancelledException();
      }
      
      
      synchronized (TARGET_LOCK) {
         // Tickets are shared by every MxRunningTool in the JVM, so a start loop blocks here until
         // another tool's target finishes and returnTargetTicket() calls notifyAll(). After each
         // wake-up the cancel and kill flags are checked again, because cancel() also calls
         // notifyAll() on this lock so a waiting run() can leave without a ticket.
         while (ourTargetTicketCount <= 0) {
            try {
               TARGET_LOCK.wait();
            } catch (InterruptedException e) {
               DEBUG.log("Got an InterruptedException while waiting for a target ticket.");
               DEBUG.exception(e);
            }
            if (myCancelRequested || myKillRequested) {
               // If the cancel flag is set, we're done
               DEBUG.exit("requestTargetTicket");
               throw new MxTaskCancelledException();
            }
         }
         // The ticket is taken while the lock is held. With 32 tickets, the 33rd concurrent start
         // waits until some target calls taskComplete() with hasRunningToken true.
         ourTargetTicketCount--;
      }
      DEBUG.exit("requestTargetTicket");
   }
   
   /*
      Returns a resource to TARGET_LOCK when the number of active targets
      goes below the maximum.
      */
   private void returnTargetTicket() {
      DEBUG.enter("returnTargetTicket");
      
      synchronized(TARGET_LOCK) {
         ourTargetTicketCount++;
         TARGET_LOCK.notifyAll();
      }
      
      DEBUG.exit("returnTargetTicket");
   }
   
   /*
      Creates the file block reader objects for this tool.
      
      @param tool The tool to initialize the file readers for
      @param user The user to initialize the file readers for
      @throws MxOSUndefinedUserNameException
      @throws Exception
      */
   private void initializeFileReaders(MxRunnableSSACommandTask tool, String user) throws MxOSUndefinedUserNameException,Exception
   {
      MxFileCopyPair[] filePairs = null;
   	
   	DEBUG.enter("initializeFileReaders");
      try {
         filePairs = tool.getExpandedFiles();
      }
      catch (MxInvalidRunnableTaskException e) {
         DEBUG.log("Got an Exception getting the expanded file copy list!");
         DEBUG.exception(e);
         assert false;
      }
      catch (MxInvalidToolException e) {
         DEBUG.log("Got an Exception getting the expanded file copy list!");
         DEBUG.exception(e);
         assert false;
      }
   
   	
      // myNumFiles comes from the tool definition and must not be larger than the length of the
      // expanded file list, or filePairs[i] throws. That exception is then handled below like any
      // other reader failure.
      try {
         for (int i=0;i<myNumFiles;i++) {
            MxFileBlockReader reader = new MxFileBlockReader(filePairs[i].getSourcePath(), filePairs[i].getDestinationPath(), myJob.getJobID());
            myReaders[i] = reader;
         }
      }
      catch (Exception e) {
         DEBUG.log("Got an Exception while allocating a File Block Reader.");
         DEBUG.exception(e);
         
         Enumeration liaisons = myLiaisons.elements();
         MxTargetLiaisonImpl liaison;
   		
         // Fail each of the liasons so that we can keep the Job state in sync, then rethrow
      	
         while (liaisons.hasMoreElements()) {
            liaison = (MxTargetLiaisonImpl)liaisons.nextElement();
            liaison.fail(e);
         }
      	
         DEBUG.exit("initializeFileReaders");
         throw e;
      }
   	
      DEBUG.exit("initializeFileReaders");
   }
   	
   /*
      Closes all the file block reader objects if they are open
      */
   private void closeFileReaders(){
      DEBUG.enter("closeFileReaders");
      
      if (null != myReaders) {
         for (int i=0; i<myReaders.length; i++) {
            if (null != myReaders[i])
               myReaders[i].close();
         }
         
         // Setting the array to null makes a later call do nothing. getFileBlockReader() then
         // throws a NullPointerException.
         myReaders = null;
      }
   
      DEBUG.exit("closeFileReaders");
   }
      
   /*
      Calls cancel() on all liaisons that are RUNNING, COPYING or PENDING; PENDING
      liaisons are also marked CANCELLED (or KILLED) and completed.
      */
   private void cancelLiaisons()
   {
      DEBUG.enter("cancelLiaisons");
   
      // Check the state of each of the liasons.  
      
      Enumeration liaisons = myLiaisons.elements();
      MxTargetLiaisonImpl liaison;
      MxTargetStatus		tempStatus;
      
      while (liaisons.hasMoreElements()) {
         liaison = (MxTargetLiaisonImpl)liaisons.nextElement();
         
         tempStatus = liaison.getStatus();
   
         // If the liaison's state is RUNNING or COPYING, cancel the liaison.
               
         if ((tempStatus.getState().equals(MxTargetState_t.RUNNING)) || (tempStatus.getState().equals(MxTargetState_t.COPYING)))
         {
            liaison.cancel();
            continue;
         }
   
            // If a liaison is in the PENDING state, set it to CANCELLED.
   
            if (tempStatus.getState().equals(MxTargetState_t.PENDING))
            {
               DEBUG.finest("Cancelling target " + liaison.getHostName());
               liaison.cancel();
               if (myKillRequested)
                  liaison.getStatus().setState(MxTargetState_t.KILLED);
               else
                  liaison.getStatus().setState(MxTargetState_t.CANCELLED);
					
               // Create a log event for each liaison that wasn't started.
							
               if (null == myLogger) {
                  MxDTF myParent = this.myParent;
                  myLogger = MxDTF.getLogSession(true);
               }
            
               // If we have a logger, construct the log entry that will go with this task
   				
               if (null != myLogger)
               {
                  MxJobLog logObject = liaison.getLogObject();
   								
                  logObject.setLogResult(MxLogResult_t.MX_CANCELED);
                  logObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
                  logObject.setLogAction(MxLogAction_t.MX_DONE);
   									
                  myLogger.addLogEntry(logObject);
               }
               
               // Call our own taskComplete() method
               taskComplete(false,liaison.getStatus(), liaison.getHasTargetTicket());
               liaison.setHasTargetTicket(false);
            }
      }
   			
   	DEBUG.exit("cancelLiaisons");
   }

   /*
      Dispatches an MxEvent with a type of TASK_STATUS_EVENT; source of event is 
      this object.
      */
   private void dispatchTaskEvent() throws RemoteException {
      final String METHOD_NAME = "dispatchTaskEvent()";
   
      DEBUG.enter(METHOD_NAME);
   
      MxEvent event = new MxEvent(this, MxEventType_t.Values.TASK_STATUS_EVENT, myJob);
      myEventDispatcher.dispatchEvent(event);
   
      DEBUG.exit(METHOD_NAME);
   }

   /*
      Dispatches an MxEvent with a type of TARGET_STATUS_EVENT; source of event is 
      this object.
      */
   public void dispatchTargetEvent(MxTargetStatus status) throws RemoteException {
      final String METHOD_NAME = "dispatchTargetEvent(MxTargetStatus)";
   
      DEBUG.enter(METHOD_NAME);
   
      MxEvent event = new MxEvent(this, MxEventType_t.Values.TARGET_STATUS_EVENT, status);
      myEventDispatcher.dispatchEvent(event);
   
      DEBUG.exit(METHOD_NAME);
   }

   /*
      Exposed method to dispatch an MxEvent with a type of TARGET_STATUS_EVENTS
      for all targets, will fire as many events as there are targets.
      
      @throws RemoteException
      */
   public void dispatchTargetEvents() throws RemoteException {
      final String METHOD_NAME = "dispatchTargetEvents()";
      
      DEBUG.enter(METHOD_NAME);
      
      // One TARGET_STATUS_EVENT is sent for each liaison, with its current status, in Hashtable
      // order.
      for (final Iterator iter = myLiaisons.values().iterator(); iter.hasNext(); ) {
         final MxTargetLiaisonImpl liaison = (MxTargetLiaisonImpl) iter.next();
         final MxTargetStatus status = liaison.getStatus();
         final MxEvent event = new MxEvent(this, MxEventType_t.Values.TARGET_STATUS_EVENT, status);
         myEventDispatcher.dispatchEvent(event);
      }
      
      
      DEBUG.exit(METHOD_NAME);
   }

   // -----------------------------------------------------------------------
   // private class static methods
   // -----------------------------------------------------------------------

   /**
    * Called by generated code which converts a static reference to a class (<code>Foo.class</code>) to code which checks if the class
    * reference is null and returns the non-null value of the class reference
    * @param className the name of a class
    * @return the Class for the className
    */
   static Class classForName(String className){
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         // A missing class is turned into NoClassDefFoundError, an Error, so static initialisation
         // fails instead of continuing with a null class.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

} // MxRunningTool
