package com.hp.mx.core.tools.deletealerts;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Automation task that removes one alert under an elevated event-modification privilege and
 * reports the target's outcome.
 */
public class DeleteNotices extends DefaultDeviceAutomationTask {

	/** Holds value of property theNotice. */
    transient AlertObject theNotice;

    /** Holds value for our debug subsystem  */
    public static DebugSubsystem delNoticeDebug = new DebugSubsystem(DeleteNotices.class, "The delete events task /tool ");

	/** Allows task to self-identify.
	 *	@return String containing name of the component.
	 */	
	public String ComponentName()
	{
		return "Delete Events Tool";
	}

	public DebugSubsystem getDebugLogger()
	{
		return delNoticeDebug;
	}

	/**
	 * This class is a ConstructionStateListener. This is a
	 * callback method that is called by the Construction
	 * manager when this listener is added to the Construction
	 * manager listening list. Do not add this listener before
	 * or during the construction process.
	 * 
	 * @param cse Construction State Event
	 */
	public void constructionStarting( ConstructionStateEvent cse ) {
		super.constructionStarting(cse);
	}

	/**
	 * This class is a ConstructionStateListener. This is a callback method that is called 
	 * by the Construction manager when this listener is added to the Construction 
	 * manager listening list. Do not add this listener before or during the construction
	 * process. 
	 * 
	 * @param cse Construction State Event
	 */
	public void constructionCompleted( ConstructionStateEvent cse ) {
		super.constructionCompleted(cse);
	}
	
	/**
	 * Sets property theNotice.
	 * @param notice AlertObject the notice that experiened trigger for
	 * this particular task instance.  Cannot be null.
	 */
	public void setNotice( AlertObject notice )
	{
		theNotice = notice;	
	}

	/**
	 * Execute the states of the task.
	 *
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
            // Runs only along a path and when not cancelled; otherwise the target becomes
            // CANCELLED and false is returned.
            if ( comingFromPath && !getIsTaskCancelled())
            {
                try
                {
                    try
                    {
                        if(delNoticeDebug.check(10))
                        {	
                        	// theNotice must be set before running, or this line throws when level
                        	// 10 is on.
                        	DebugOutput.log(delNoticeDebug, 10, "Deleting Notice ID "  + theNotice.getId());
                        }
                        
                        try
                        {
                        	// The override lets removeAlert succeed through the task's own
                        	// transaction; it is cleared whether or not removal succeeds.
                        	getRunnableTask().getTransaction().setOverideSubjPriv(MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);
                            AlertController.getDefaultController().removeAlert(getRunnableTask().getTransaction(), theNotice);
                            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
                        }catch(Exception c)
                        {
                        	DebugOutput.log(delNoticeDebug, 5, "error delete notices " + c);
                            updateCurrentTargetStatus(MxTargetState_t.FAILED);
                        }finally
                        {
                            getRunnableTask().getTransaction().setOverideSubjPriv(null) ;
                        }
                        // True means the removal was attempted; the real outcome is in the target
                        // status, COMPLETE or FAILED.
                        return(true);
                    }
                    catch(Exception e)
                    { 
                    	DebugOutput.log(delNoticeDebug, 5, "error delete notices2 " + e);
                        updateCurrentTargetStatus(MxTargetState_t.FAILED);
                    }
                }finally
                {
                    // Always cleared on exit, so each run needs a fresh setNotice call.
                    theNotice = null;
                    //don't hold on to the notice.
                }
            }
            else
            {
                DebugOutput.log(delNoticeDebug, 15, "delete notice task was cancelled..");
                updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
            }
        return(false);
	}
}
