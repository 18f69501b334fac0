package com.hp.mx.core.taskmanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericReplyEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSecureRMIImpl;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XeDateAndTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Automation component that checks the task schedules and runs the scheduled tasks.
 */
public class TaskSchedulerEngine extends ManagementAutomatableAdapter {

  private static final DebugSubsystem myDebug =
      new DebugSubsystem(TaskSchedulerEngine.class);

  private AutomationEvent myDrivingEvent = null;

  /**
   * Set once the first full schedule check finishes, so run-on-startup tasks fire only on the
   * first pass this engine instance makes.
   */
  private boolean myHasRunStartupTasks = false;
  /**
   * Time of the last completed full check; zero lets the first timer tick through the 2000 ms
   * throttle.
   */
  private long lastRunTimeMs = 0;

  private com.hp.mx.core.controllers.TaskController myTaskController = null;
  
  
  private ComputeTaskQueryDeltas myTaskDeltaWorker = null;
  
  
  /**
   * Rebuilt on each determineOutputState call and filled by checkTaskSchedule with type 1 and 2
   * tasks, which are then handled together in runTheQueryBasedTasks.
   */
  private ArrayList myQueryBasedTasks = null;
  
  

	/**
	 * Records the current query results of every added/removed-result task as the baseline, so the
	 * first later check compares against the state at construction time. If the controller cannot
	 * be obtained, the error is only logged and the controller and delta worker can stay null.
	 */
	public TaskSchedulerEngine()
	{
		try
		{
		    myTaskController = TaskController.getDefaultController();
		    
		    myTaskDeltaWorker = new ComputeTaskQueryDeltas();
		    
		    // do the baseline for the tasks....
		    
		    ArrayList curTasksWithAddOrRemovedSchedules = new ArrayList();
		    // Only schedule types 1 and 2 go into the baseline; all other tasks are time driven.
		    List allScheduledTasks = myTaskController.getScheduledTaskList();
		    Iterator iter = allScheduledTasks.iterator();
		    
		    while( iter.hasNext() )
		    {
		       TaskObject aTaskToCheck = (TaskObject)iter.next();
		       
		       // schedule types 1 and 2 run on added or removed query results
		       if ( aTaskToCheck.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS ||
		    		aTaskToCheck.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS )
		    	{
		    	  curTasksWithAddOrRemovedSchedules.add(aTaskToCheck);
		    	}
		    }
		    
		      // set the current as baseline....
		    	myTaskDeltaWorker.setBaseLine(curTasksWithAddOrRemovedSchedules);

		} catch ( MxException ex )
		{
		   myDebug.log( 1, "Fatal error, could not get default task controller " );
		  myDebug.exception( ex );
		}
}
  
  
  /**
   * get the name of this subsystem - used for logging and tracing
   */
  public String ComponentName() {
    return "Task Scheduler Engine";
  }
  
  
  /**
   * Destroy the task
   */
  public void destroy() {
    
  }

  
  /**
   * start the task....
   */
  public void start() {
    super.start();
    
    
  }
  
  
  /**
   * stop the task...
   */
  public void stop() {
    super.stop();
    
  }

    
   /** sets the AutomationEvent for this object to process - the object
    *  interprets or intercepts this to perform its operation
    */
  public void setEvent(AutomationEvent e) {
      // Each call replaces the previous event; determineOutputState always acts on the most recent
      // one.
      myDrivingEvent = e;
  }
  
  
  /**
   * determine the final result of the subscribers event - 
   * updates/changes the data, and return true to update/change the entity
   */
  public boolean determineOutputState(boolean comingFromPath) {
    
    // While the daemon starts up, no task runs and true is returned whatever the event holds;
    // unexpected data is only logged.
    if ( MxSecureRMIImpl.getIsStartingUp() ) 
    {
      /** nothing is run while starting up - only a plain
       *  time tick (event id 2) without data is expected here
       */
      if ( myDrivingEvent.getData() != null || myDrivingEvent.getEventId() != TimerEvent.TIMER_EVENT_ID )
      {
        myDebug.error("task scheduler called with data on startup !! " );
      }
      
      myDebug.warning("task scheduler called - but starting up " );
	  
	  return true;
    }
    
    // Cleared before each dispatch so query-based tasks from an earlier pass are not processed
    // again.
    myQueryBasedTasks = new ArrayList(10);
    
    // Event id 2 is the periodic tick and always triggers a full schedule check.
    if (myDrivingEvent.getEventId() == TimerEvent.TIMER_EVENT_ID ) 
    {
      // send a message to run all the tasks....
      return checkAllTaskSchedules();
      
    } else 
    {
      if ( myDrivingEvent.getData() == null )
      {
        myDebug.warning("Got a message to run tasks, but no data - check all then " );
        return checkAllTaskSchedules();
      }
      
      else if ( myDrivingEvent.getData() instanceof TaskObject )
      {
        // probably trying to reset the baseline.
 		myDebug.fine("Got a message to run reset a tasks' baseline " );
 		// A bare TaskObject as data resets that task's query baseline; the reply carries no data,
 		// just the original event.
 		myTaskDeltaWorker.resetSingleTaskBaseline( (TaskObject)myDrivingEvent.getData() );
 		
 		GenericReplyEvent reply = new GenericReplyEvent(this, "runSingleTask.reply", myDrivingEvent, null);
 		InterconnectEngine.getDefaultEngine().fireEvent(reply);
 		
 		return true;
        
      } else if ( myDrivingEvent.getData() instanceof TaskRunMessageData )
      {
        TaskRunMessageData taskRunData = (TaskRunMessageData)myDrivingEvent.getData();
        
        // The reply carries the job id or the exception from the run, so the caller learns the
        // result through the reply event.
        TaskRunMessageData taskRespData = runASingleTask( taskRunData.getTaskObject(), 
                                                          taskRunData.getMxTransaction() );
        
 	      GenericReplyEvent reply = new GenericReplyEvent(this, "runSingleTask.reply", myDrivingEvent, taskRespData);
 	      InterconnectEngine.getDefaultEngine().fireEvent(reply);
 	      return true;
      }
      
      else
      {
        myDebug.warning("Got a message to run tasks, the data was not a TaskRunMessageData - error " );
      }
    }
    
    // Reached only for data of an unknown type; false means the event produced no output.
    return false;
  }
  
  
  /** get all the task schedules, and check to see whether the next run time is 
   *  before the current time, and return true if the engine should be triggered
   */
  private boolean checkAllTaskSchedules() {
      
    myDebug.fine("Task engine checking all task schedules " ); 
    
    // check and see how long it has been since we tried to run things....
    
    if ( (System.currentTimeMillis() - lastRunTimeMs) < 2000 )
	{
	    myDebug.warning("The task scheduler engine skipped a timer message, things are backing up " );
	    return false;
	}
      
    List allScheduledTasks = myTaskController.getScheduledTaskList();
    Iterator iter = allScheduledTasks.iterator();

	// Iterate through and check the queued schedules
	
	while( iter.hasNext() ) 
	{
	   TaskObject aTaskToCheck = (TaskObject)iter.next();
	   
	   myDebug.fine( "TaskSchedule engine, checking task " +  aTaskToCheck.getName().toString() );
	   
	   // checkTaskSchedule also adds query-based tasks to myQueryBasedTasks as it goes, so this
	   // loop must finish before runTheQueryBasedTasks.
	   if ( checkTaskSchedule( aTaskToCheck ) ) 
	   {
	      // run the task...
	      // get a transaction for the user to run it as...
	      aTaskToCheck.getSchedule();
	      
	      MxCoreTransaction transaction = null;
	      // If the owner's transaction cannot be built, transaction stays null and runASingleTask
	      // builds its own from the task owner.
	      try {
		      MxObjectID userObjectId = new MxObjectID(new MxUserName(aTaskToCheck.getTaskOwner()));
		      transaction = new MxCoreTransaction(userObjectId);
		      transaction.setLocale( aTaskToCheck.getTaskLocale() );
	      } catch ( Exception ex ) {
	      	myDebug.exception( ex );
	      }
	      
	      // run the task..	      
	      runASingleTask(aTaskToCheck, transaction);

	   }
	}

	runTheQueryBasedTasks();
	
	// Clearing the startup flag only after a whole pass lets every task marked run-on-startup see
	// it unset once.
	myHasRunStartupTasks = true;
	lastRunTimeMs = System.currentTimeMillis();
    
    return true;
  }
  

  
  /** Check to see whether the next run time is 
   *  before the current time, and return true if the task should run
   */
  private boolean checkTaskSchedule( TaskObject aTaskToCheck ) 
  {
	ScheduleObject schedObj = aTaskToCheck.getSchedule();
	// Now is taken in GMT and cut to whole minutes so it compares equal to execution times that
	// are also cut to the minute.
	Calendar rightNowCal = Calendar.getInstance( TimeZone.getTimeZone("GMT") );
	MxTool theTool = aTaskToCheck.getMxTool();
	
	// get RID of the seconds and millisec...
	rightNowCal.set(Calendar.SECOND, 0 );	   
	rightNowCal.set(Calendar.MILLISECOND, 0 );
	
	// check and see if it is time to run the job.
	
	if ( schedObj.getScheduleIsDisabled() ) 
	{
	  // if it is disabled - don't bother to run it..
	  myDebug.fine("Schedule is disabled " );
	  return false;
	  
	}else if ( schedObj.getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS ||
				schedObj.getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS )
	{
	  // we add it to the list to be computed later...
 
      myQueryBasedTasks.add( aTaskToCheck );   
 	  
	  myDebug.fine("Schedule is add remove, added task to list " );
 	  return false;
	  
	}else if ( schedObj.getMaxRunCount() != 0 && 
		schedObj.getMaxRunCount() <= aTaskToCheck.getRunCount() ) 
	{
	   // we have gone past the point where we should stop running	
	  myDebug.fine("Hit max run count! " );
	  return false;
	  
	}else if ( schedObj.getWhenToStop() != null && 
	        schedObj.getWhenToStop().getTimeInMillis() > 0 &&
			schedObj.getWhenToStop().getTimeInMillis() < rightNowCal.getTimeInMillis() ) 
	{
	  
	  // out of here - too late to run skip....
	  
	  myDebug.fine("Task has Passed the run until date " + schedObj.getWhenToStop() );
	  return false;
	} else {
	  // check the next tick time - depending on the type and return true if 
	  // the time is now or in the past...
	  // special case: a discovery tool is not run unless discovery is configured
	  
	  String toolId = theTool.getClientAttribute( "tool-id" );
	  	  
	  // A discovery tool is held back until the global discoveryConfigured setting is exactly
	  // "yes"; if the setting is missing, "" is used and the task does not run.
	  if ( toolId != null && toolId.equals( "DISCOVER_SYSTEMS" )  ) {
	    
	    // then check the discoveryConfigured property
	    
	    if ( !GlobalSettings.getProperty("discoveryConfigured", "").equals("yes") ) {
	      
	      myDebug.fine("Have discovery task, but it is not configured yet " );
	      
	      return false;
	      
	    }
	  }
	  
	  // Run on startup bypasses the execution time and last-run checks on the first pass only.
	  if ( !myHasRunStartupTasks && schedObj.getShouldRunOnStartup() )
	  {
	     myDebug.fine("run on startup is set " );
	      return true;
	  }
	  
	  // The next valid execution date depends on how often the task has run; null means the
	  // schedule has no more runs.
	  Calendar executionTime = schedObj.getNextValidExecutionDate( aTaskToCheck.getRunCount() );
	  
	  if ( executionTime == null ) {
	      myDebug.fine("Task Schedule engine no next run " );
	      return false;
	  } 
	  
	  // A changed schedule is written back under the task owner's transaction before the time
	  // comparison; every save error is only logged, and the check goes on.
	  if ( schedObj.getScheduleHasChanged() ) 
	  {
	    
	    MxObjectID userObjectId = null;
	    try {
	      
		    userObjectId = new MxObjectID(new MxUserName(aTaskToCheck.getTaskOwner()));
		    
		    MxCoreTransaction coreTransaction = new MxCoreTransaction(userObjectId);
	    	coreTransaction.setLocale( aTaskToCheck.getTaskLocale() );
	    
		    myTaskController.modifyScheduledTask( coreTransaction, aTaskToCheck );
		    
	    } catch ( UndefinedQueryException ex1 ) {
			myDebug.log(  1,"Error saving task schedule update to DB!! " );
	      myDebug.exception( ex1 );
		} catch (DuplicateTaskException ex1) {
			myDebug.log(  1,"Error saving task schedule update to DB!! " );
	      myDebug.exception( ex1 );
		} catch (MxUndefinedUserException ex1) {
			myDebug.log(  1,"Error saving task schedule update to DB!! " );
	      myDebug.exception( ex1 );
	    } catch (MxUndefinedToolException ex1) {
			myDebug.log(  1,"Error saving task schedule update to DB!! " );
	      myDebug.exception( ex1 );
	    } catch (MxInvalidTransactionException ex1) {
			myDebug.log(  1,"Error saving task schedule update to DB!! " );
	      myDebug.exception( ex1 );
	    } catch ( com.hp.mx.core.objectmodel.MxObjectPersistenceException pex ) {
			myDebug.log(  1,"Error saving task schedule update to DB!! " );
	      myDebug.exception( pex );
		} catch ( UndefinedTaskException udex ) {
			myDebug.log(  1,"Error saving task schedule update to DB!!, removed " );
	      myDebug.exception( udex );
		}catch (MxInvalidObjectNameException ex) {
	    } catch (MxUndefinedCollectionException ex) {
			myDebug.log(  1,"Error saving task schedule update to DB!!, removed " );
	      myDebug.exception( ex );
	    } catch (MxUndefinedNodeGroupException ex) {
			myDebug.log(  1,"Error saving task schedule update to DB!!, removed " );
	      myDebug.exception( ex );
	    }
	  }

	  // Cut to whole minutes to match rightNowCal, so a task due at 10:00:30 counts as due from
	  // 10:00:00 onward.
	  executionTime.set(Calendar.SECOND, 0);
	  executionTime.set(Calendar.MILLISECOND, 0);
	  
	  Calendar lastTaskRunTime = aTaskToCheck.getLastRunTime();
	  
	  // IMPORTANT
	  // job report interval can have hours "backwards" in time - 
	  // ie last job ran at midnight - next run could be 5 hours later..
	  // so, we can only double check that the last task run time is after
	  // ok to run now.  BUT, if the last run time is null, we should run the 
	  // task - it is the first time thru.
	  
	  if ( !( executionTime.before( rightNowCal ) || executionTime.equals(rightNowCal) ) ||
			  ( lastTaskRunTime != null && lastTaskRunTime.before( rightNowCal ) == false ) )
	  {
		  if ( myDebug.check( 25 ) )
		  {
		     myDebug.log( 25,"Task Schedule engine will not run, now= " + 
	           XeDateAndTime.getDateAndTimeWithDay(rightNowCal.getTime(), true) + 
	           " next exe time "+XeDateAndTime.getDateAndTimeWithDay(executionTime.getTime(),true));
		  }
	       
	      return false;
	  }
		     
	  if ( myDebug.check( 20 ) )
	  {
	     myDebug.finer( "Task Schedule engine will run: now= " + 
			           XeDateAndTime.getDateAndTimeWithDay(rightNowCal.getTime(), true) + 
			           " next exe time "+XeDateAndTime.getDateAndTimeWithDay(executionTime.getTime(),true));
	  }
	     
	  // Interval type 7 runs only once, on the first due pass, then sets a flag that blocks it
	  // afterwards. Interval type 8 never runs from here.
	  if ( schedObj.getIntervalType() == ScheduleIntervals.INTERVAL_ONCE ) 
	  {
	       // run when there is a change to the
	       // a. there is a change to the results of the query, or
	       // b. this is the first time the task is run.
	       
	       if ( schedObj.getHasRunDeltasFlag() ) {
	         // we have run once before.
	         
	         return false;
	       } else {
	         
	         // get the chance to run once and set the flag to true, we have run
	         
	          schedObj.setHasRunDeltasFlag( true );
	       }
	  } else if ( schedObj.getIntervalType() == ScheduleIntervals.INTERVAL_ONCE_DONE ) {
	 		 return false;
	  }
	     
	  // Need to set the next run time... before we call run - or
	  // the caller will wreck the next execution time up and call
	  // this again...
	  rightNowCal.set(Calendar.SECOND, 0 );	   
	  rightNowCal.set(Calendar.MILLISECOND, 0 );
	  schedObj.setBaseScheduleTime( rightNowCal );

	     
	  return true;
	}
  }
  
  
  /**
   * Runs the query-based tasks whose results changed since the baseline. The first pass for a task
   * only sets its has-run flag and saves it without running, so the results that were already
   * there do not trigger a run.
   */
  private void runTheQueryBasedTasks() {
    
    // run query delta tasks...
    if ( myQueryBasedTasks.size() > 0 ) {
	      
	      myTaskDeltaWorker.setCurrentTasksToCheck( myQueryBasedTasks );
	      
	      List queryTasksWithResults = myTaskDeltaWorker.getRunnableTasksThatHaveDeltas();

	      Iterator iter = queryTasksWithResults.iterator();
	      
	      while( iter.hasNext() ) {
	        
	        MxRunnableTask curRunnableTask = (MxRunnableTask)iter.next();
	        
	        try {
	            // check if this is the first time through!

	            boolean hasRunFlag = curRunnableTask.getSourceTask().getSchedule().getHasRunDeltasFlag(); 
	          
	            // did we have results... if we did, run the task...
	            
	            // Need to set the user context here
	            MxObjectID userObjectId = new MxObjectID(new MxUserName(curRunnableTask.getTaskOwner()));

	            MxCoreTransaction coreTransaction = new MxCoreTransaction(userObjectId);
	            coreTransaction.setLocale( curRunnableTask.getTaskLocale() );
	                
	            // Record the fact we passed the first run - and have run...
	            
	            curRunnableTask.getSourceTask().getSchedule().setHasRunDeltasFlag( true );
		      
	            Calendar rightNow = Calendar.getInstance( java.util.TimeZone.getTimeZone("GMT") );
	            
	            // Besides a change in the query results, a run also needs the schedule's time
	            // filter to accept the current GMT time.
	            if ( hasRunFlag == true && curRunnableTask.getSourceTask().getSchedule().passesTimeFilter( rightNow ) )
	            {
			            // increment the run count here...
			            
					    curRunnableTask.getSourceTask().incrRunCount();
					    curRunnableTask.getSourceTask().setLastRunTime( rightNow );
					    
					    try {
					      myTaskController.runTool( coreTransaction, curRunnableTask );
					    }catch ( MxInvalidTransactionException invTrans ) {
							myDebug.log(  1,"Error running task!! " );
					      myDebug.exception( invTrans );
					    }
	           }
	           
	          // The schedule is saved even when the task did not run, so the has-run flag is
	          // persisted.
	          try {
	              // save the updated schedule...
			      
	              myTaskController.modifyScheduledTask( coreTransaction, curRunnableTask.getSourceTask() );
			      
		   	    } catch ( com.hp.mx.core.objectmodel.MxObjectPersistenceException pex ) {
					myDebug.log(  1,"Error saving task schedule update to DB!! " );
			      myDebug.exception( pex );
				} catch ( UndefinedTaskException udex ) {
					myDebug.log(  1,"Error saving task schedule update to DB!!, removed " );
			      myDebug.exception( udex );
				}
		    } catch ( Throwable th ) {
				myDebug.log(  1,"Error running task !! " );
		      myDebug.exception( th );
		    }
	      } // end for each task with results
	      
	      // mark the query based tasks that have not yet run as having run the deltas
	      
	      iter = myQueryBasedTasks.iterator();
	      
	      // Tasks that had no changes and have not run yet also get their flag set, so the
	      // baseline pass happens only once per task.
	      while ( iter.hasNext() ) 
	      {
	        TaskObject aTask = (TaskObject)iter.next();
	        
	        if ( aTask.getSchedule().getHasRunDeltasFlag() == false )
	        {
	          myDebug.fine( "Update task to set has run deltas " + aTask.getNameString() );
	          
	          aTask.getSchedule().setHasRunDeltasFlag( true );
	          
	          MxObjectID userObjectId = null;
	          try {
			     userObjectId = new MxObjectID(new MxUserName(aTask.getTaskOwner()));
	          } catch ( MxInvalidObjectNameException ex ) {
	            // ignored - the transaction is created without a user
	          }
	           
	          MxCoreTransaction coreTransaction = new MxCoreTransaction(userObjectId);
	          coreTransaction.setLocale( aTask.getTaskLocale() );
	             
		       try {
		          // first time, don't run, but modify the schedule...
		        myTaskController.modifyScheduledTask( coreTransaction, aTask );
		          
	          } catch ( com.hp.mx.core.objectmodel.MxObjectPersistenceException pex ) {
				      myDebug.log(  1,"Error saving task schedule update to DB!! " );
			        myDebug.exception( pex );
	  			  } catch ( Exception udex ) {
	  					myDebug.log(  1,"Error saving task schedule update to DB!!, removed " );
	  		      myDebug.exception( udex );
	    		  }
	        }
	      }

    }
  } // end method
  
  
  
  /**
   * Never throws: every failure is stored in the returned data, and a successful run stores the
   * started job id. A null preferredTransaction makes a transaction from the task owner.
   */
  private TaskRunMessageData runASingleTask( TaskObject aTask, MxTransaction preferredTransaction ) 
  {
    MxRunnableTask theTaskToRun = null;
    String jobId = null;
    
    TaskRunMessageData respData = new TaskRunMessageData();

    try {
    	  
    	  myDebug.fine(	"---> Will try to run scheduled task " + aTask.getName().toString() );
    	  
    	  theTaskToRun = MxRunnableTaskFactory.getInstance( aTask );
    	  
    	  theTaskToRun.setGUID(aTask.getGUID());
    	  theTaskToRun.setName(aTask.getName());
    	  
    	  MxTransaction transaction = null;
    	  if (preferredTransaction != null) {
    	  	transaction = preferredTransaction;
    	  } else {
      	   MxObjectID userObjectId = new MxObjectID(new MxUserName(aTask.getTaskOwner()));
      	
          transaction = new MxCoreTransaction(userObjectId);
    	  }
    	  
          theTaskToRun.setTransaction( transaction );
          theTaskToRun.setTaskLocale( transaction.getLocale() );

          Calendar runTime = Calendar.getInstance( java.util.TimeZone.getTimeZone("GMT") );
		  runTime.set(Calendar.SECOND, 0);
          runTime.set(Calendar.MILLISECOND, 0);
            
          // The run time is cut to the minute in GMT, the same precision checkTaskSchedule uses
          // for its last-run comparison.
          theTaskToRun.setLastRunTime( runTime );
            
          // Run count and last run time are updated and saved before the tool runs, so a failed
          // save is recorded but does not stop the run.
          aTask.setLastRunTime( runTime );
          aTask.incrRunCount();
            
          try {
			
			  myTaskController.modifyScheduledTask( transaction, aTask );
            
		  } catch ( com.hp.mx.core.objectmodel.MxObjectPersistenceException pex ) {
			      myDebug.log(  1,"Error saving task schedule update to DB!! " );
		         myDebug.exception( pex );
			      respData.setExceptionFromRun( pex );
			    } catch ( UndefinedTaskException udex ) {
			      myDebug.log(  1,"Error saving task schedule update to DB!!, removed " );
		         myDebug.exception( udex );
			      respData.setExceptionFromRun( udex );
			    }
			    
		// Run the task, which then runs the proper tool, and runs it
		// in the properly associated MxRunnableTask!
            
		jobId = myTaskController.runTool( transaction, theTaskToRun );

		respData.setJobIdStarted( jobId );
        
      } catch ( com.hp.mx.core.toolmanager.MxUndefinedToolException udt ) {
        myDebug.exception( udt );
        respData.setExceptionFromRun( udt );
      } catch ( EmptyQueryResultsException emptyRes ) {
    	  
    	  myDebug.fine( "Tried to run scheduled task - no results in query, did not create job" + aTask.getName().toString() );
    	  // build a response...
    	  respData.setExceptionFromRun( emptyRes );
    	  
      } catch ( Exception ex ) {
      		
  			myDebug.fine( "Tried to run scheduled task - got error, did not create job" + aTask.getName().toString() );
  	    	  // build a response...
  			respData.setExceptionFromRun( ex );  
  			myDebug.exception( ex );
      } catch ( Throwable th ) {
        myDebug.exception( th );
      }
      
      return respData;
    }


}
