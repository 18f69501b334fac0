package com.hp.mx.core.tools.deletealerts;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Automation task that moves one alert to the cleared state under an elevated event-modification
 * privilege, then reports the target's outcome.
 */
public class ClearEvents extends DefaultDeviceAutomationTask {

	/** Holds value of property theNotice. */
    transient AlertObject theNotice;

    /** Holds value for our debug subsystem  */
    public static DebugSubsystem delNoticeDebug = new DebugSubsystem(ClearEvents.class, "The clear events task /tool ");

	/** Allows task to self-identify.
	 *	@return String containing name of the component.
	 */	
	public String ComponentName()
	{
		return "Clear Events Tool";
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
            // Runs only when reached along a path and not cancelled; anything else is reported as
            // CANCELLED and returns false.
            if ( comingFromPath && !getIsTaskCancelled())
            {
                try
                {
                    try
                    {
                        // The guard keeps the message string from being built when level 10 is
                        // off; theNotice must already be set, or this throws.
                        if(delNoticeDebug.check(10))
                        {
                        	delNoticeDebug.finer("Clear Notice ID "  + theNotice.getAlertId());
                        }
                        
                        try
                        {
                        	// The override is set before any update so the controller accepts the
                        	// state change; it is cleared in the finally below on every exit
                        	// from this block.
                        	getRunnableTask().getTransaction().setOverideSubjPriv(MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);
                        	int clearedState = AlertState.CLEARED.getEventStateId();
                        	try
                        	{
                        		// Already-cleared alerts are skipped, which makes a rerun a no-op
                        		// that still ends COMPLETE.
                        		if (theNotice.getState() != clearedState)
                        		{
	                        		theNotice.setState(clearedState);
	                        		AlertController.getDefaultController().updateAlert(theNotice);
                        		}
                        	}
                    		catch (UndefinedAlertException e) {
                    			delNoticeDebug.error("unable to clear alert with noticeId of" + theNotice.getAlertId() + "the alert does not exist");
                    			delNoticeDebug.exception(e);
                    		}
                    		catch (AlertPersistenceException e) {
                    			delNoticeDebug.error("unable to clear alert with noticeId of" + theNotice.getAlertId() + " db error");
                    			delNoticeDebug.exception(e);
                    		}

                            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
                        }catch(Exception c)
                        {
                        	DebugOutput.log(delNoticeDebug, 5, "error delete notices " + c);
                            updateCurrentTargetStatus(MxTargetState_t.FAILED);
                        }
                        finally
                        {
                            getRunnableTask().getTransaction().setOverideSubjPriv(null) ;
                        }
                        // True is returned once the clear has been attempted, whether it ended
                        // COMPLETE or FAILED.
                        return(true);
                    }
                    catch(Exception e)
                    {
                    	DebugOutput.log(delNoticeDebug, 5, "error delete notices2 " + e);
                        updateCurrentTargetStatus(MxTargetState_t.FAILED);
                    }
                }finally
                {
                    // Runs on every exit, including the return above, so the task never keeps a
                    // reference to the alert; setNotice must be called again before another run.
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
