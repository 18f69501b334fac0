/*
 * Construction element that performs housekeeping when its output state is determined: it removes
 * old jobs, then old automation task results, then old run-now tasks, and reports success. Start
 * and stop only delegate to the adapter.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.core.taskmanager.TaskManager;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * A class to  remove all the old jobs.
 */
public class MxJobCleanupConstruction extends ManagementAutomatableAdapter
{
	private final static DebugSubsystem myDebug = new DebugSubsystem(
        com.hp.mx.core.jobmanager.MxJobCleanupConstruction.class);

    //--------------------------------------------------------------------------
    //  ManagementAutomatableAdapter
    //--------------------------------------------------------------------------

	/** Local job controller pointer. */
	MxJobController myJobController = null;

    // Name of this construction element.

    public String ComponentName()
    {
        // Name under which this construction element identifies itself; a new String instance is
        // returned on every call.
        return new String("MxJobCleanupConstruction");
    }

    public boolean determineOutputState(boolean fromSuccess)
    {
		// Each of the three cleanup passes runs on every call, whatever the fromSuccess argument
		// is.
		MxJobManager.removeOldJobs();
		AutomationTaskStatus.removeOldResults();
		try
		{
			// A persistence failure while removing run-now tasks is dropped here, so the method
			// still returns true.
			TaskManager.getDefaultManager().removeOldRunNowTasks();
		}
		catch (MxObjectPersistenceException e)
		{
		}
        // Success is reported whether or not the cleanup steps above succeeded.
        return true;
    }

    //--------------------------------------------------------------------------
    // Construction lifecycle method:  destroy()
    //--------------------------------------------------------------------------

    public void destroy()
    {
    }

    //--------------------------------------------------------------------------
    // Service lifecycle methods:  start() and stop()
    //--------------------------------------------------------------------------

    /**
     * Start this construction element.
     */
    public void start()
    {
        super.start();
    }

    /**
     * Stop this construction element.
     */
    public void stop()
    {
        super.stop();
    }


}
