/*
 * Wraps an MxJob built from an automation task so the task manager can run and track it: execute
 * fires a GenericEvent, named by the task's automation tool, into the InterconnectEngine, and
 * status queries delegate to the job. Status changes from cancel, updateJobStatus and
 * updateTargetStatus are first applied to the job, then published as MxEvents to the job manager's
 * event listener. That listener is fetched once at construction and shared by all three.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;

public class MxAutomationJobImpl implements MxAutomationJobIfc, MxEventType_t.Values
{
	private static final DebugSubsystem myDebug = new DebugSubsystem( MxAutomationJobImpl.mxAutomationJobImplClass == null?( mxAutomationJobImplClass = loadClass("com.hp.mx.core.taskmanager.MxAutomationJobImpl")): MxAutomationJobImpl.mxAutomationJobImplClass );
	
	private final MxJob myJob;
	private final MxRemoteEventListener myJobEventListener;
	static Class mxAutomationJobImplClass;
	
	public MxAutomationJobImpl(MxRunnableAutomationTask runnableTask)
	{
		final String METHOD_NAME = "MxAutomationJobImpl(MxRunnableAutomationTask)";
		myDebug.enter(METHOD_NAME);
		
		assert null != runnableTask;
		// runnableTask must be non-null; the job keeps it so execute can later read the tool and
		// its message ID from it.
		myJob = new MxJob(runnableTask);
		myJobEventListener = MxJobManager.getEventListener();
		
		myDebug.exit(METHOD_NAME);
	}
		
	public void setJobID(String jobID)
	{
		myJob.setJobID(jobID);
	}
	
	public String getJobID()
	{
		return myJob.getJobID();
	}
	
	public MxJob getJob() throws RemoteException
	{
		return myJob;
	}
	
	public MxTargetStatus getTargetStatus(String hostname)
		throws com.hp.mx.dtf.MxInvalidTargetException, RemoteException
	{
		return myJob.getTargetStatus(hostname);
	}
	
	public MxTargetStatus getTargetStatus(MxObjectID nodeID)
		throws com.hp.mx.dtf.MxInvalidTargetException, RemoteException
	{
		return myJob.getTargetStatus(nodeID);
	}
	
	public MxTargetStatus[] listTargetStatuses() throws RemoteException
	{
		return myJob.getTargetStatusArray();
	}
	
	private void terminateJob()
	{
		final String METHOD_NAME = "terminateJob()";
		myDebug.enter(METHOD_NAME);
		
		
		
		myDebug.exit(METHOD_NAME);
	}
	
	public void execute()
	{
		final String METHOD_NAME = "execute()";
		myDebug.enter(METHOD_NAME);
		
		// The task cast holds because the constructor built the job from an
		// MxRunnableAutomationTask; the tool must be an MxAutomationTool, otherwise
		// ClassCastException is thrown.
		MxRunnableAutomationTask runnableTask = (MxRunnableAutomationTask) myJob.getRunnableTask();
		MxAutomationTool theAutomationTool = (MxAutomationTool) runnableTask.getMxTool();
		GenericEvent event = 
		new GenericEvent(this, theAutomationTool.getMessageID(), runnableTask);

		InterconnectEngine.maEngine.fireEvent(event);

		myDebug.log(5, "Just fired message to run the automation/construction based task ");
		
		myDebug.exit(METHOD_NAME);
	}

	public void cancel(boolean kill) throws MxInvalidJobIDException,
			MxFailedAuthenticationException, RemoteException
	{
		if(this.getJob() != null)
		{
			// The job is ended as CANCELLED before the event is built, so listeners receive it
			// already in its cancelled state.
			this.getJob().end(MxJob.CANCELLED);
			MxEvent event = new MxEvent( this, MxEventType_t.Values.TASK_STATUS_EVENT, this.getJob() );
			this.myJobEventListener.processEvent( event );	
		}
		
	}

	/**
	 * We have permission to access it since we are running the task ourselves. 
	 */
	public boolean hasPermission() throws RemoteException
	{
		return true;
	}
	
	public void updateJobStatus(MxJob job) throws RemoteException
	{
		// Merges the incoming job's status into myJob and publishes myJob, not the argument, so
		// listeners see the merged state.
		myJob.updateStatus(job);
		MxEvent event = new MxEvent( this, MxEventType_t.Values.TASK_STATUS_EVENT, myJob );
		myJobEventListener.processEvent( event );
	}
	
	public void updateTargetStatus(MxTargetStatus target) throws RemoteException
	{
		// The target's status is recorded in the job before publishing; the event carries this
		// single target status rather than the whole job.
		myJob.addTargetStatus(target);
		MxEvent event = new MxEvent( this, MxEventType_t.Values.TARGET_STATUS_EVENT, target );
		myJobEventListener.processEvent( event );
	}

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError; the static initializer uses it to fill
     * the cached mxAutomationJobImplClass for the debug subsystem.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
