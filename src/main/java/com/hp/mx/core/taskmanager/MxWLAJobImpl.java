/*
 * Runs one web launch task as a job. The constructor wraps the MxRunnableWebLaunchTask in a new
 * MxJob and takes the job manager's event listener, and execute hands the task to the
 * MxRemoteWebLaunchHandler. Every state change goes through updateJobState, which sets the job's
 * state and then sends that listener a task status event carrying the job. Job ID, target status
 * lookups and the target status array are delegated to the wrapped MxJob.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

public class MxWLAJobImpl
    implements MxWLAJobIfc, MxEventType_t.Values
{
    private static final String TRACER_NAME = "MxWLAJobImpl";
    static Class wlaJobImplClass;
    /**
     * The static class reference starts null, so the first load goes through classForName and
     * caches the result.
     */
    private static final MxTracer DEBUG =
        new MxTracer (wlaJobImplClass == null ?
                      (wlaJobImplClass = classForName("com.hp.mx.core.taskmanager.MxWLAJobImpl")) :
                      wlaJobImplClass );
        
    private final MxJob myJob;
    private final MxRemoteEventListener myJobEventListener;

    private final MxRemoteWebLaunchHandler myHandler;

    public MxWLAJobImpl (MxRunnableWebLaunchTask runnableTask,
                         MxRemoteWebLaunchHandler handler)
    {
        final String METHOD_NAME = 
            "MxWLAJobImpl(MxRunnableWebLaunchTask,MxRemoteWebLaunchHandler)";
        DEBUG.enter(METHOD_NAME);

        // These checks only run when assertions are enabled; otherwise null arguments are not
        // rejected here.
        assert (null != runnableTask);
        assert (null != handler);

        myJob = new MxJob(runnableTask);
        myHandler = handler;                    

        // The listener is fetched once, and every event from this job goes to it.
        myJobEventListener = MxJobManager.getEventListener();

        DEBUG.exit(METHOD_NAME);
    }
    
    public void setJobID(String jobID)
    {
        myJob.setJobID(jobID);
    }

    public String getJobID() { return myJob.getJobID(); }

    public MxJob getJob() { return myJob; }

    public MxTargetStatus getTargetStatus (String hostname)
        throws com.hp.mx.dtf.MxInvalidTargetException
    {
        return myJob.getTargetStatus(hostname);
    }

    public MxTargetStatus getTargetStatus (MxObjectID nodeID)
        throws com.hp.mx.dtf.MxInvalidTargetException
    {
        return myJob.getTargetStatus(nodeID);
    }
    
    public MxTargetStatus[] listTargetStatuses()
    {
        return myJob.getTargetStatusArray();
    }
        
    public void execute()
        throws MxFailedWebLaunchException, RemoteException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter (METHOD_NAME);
        MxRunnableWebLaunchTask runnableTask = (MxRunnableWebLaunchTask)
        	myJob.getRunnableTask();
        
        try {
            // The start time is set before RUNNING is published, so the event's job already
            // carries it.
            myJob.setStartTimeNow();
        	updateJobState(MxJobState_t.Values.RUNNING)
    		;
            myHandler.runTool(runnableTask);
        } catch (MxFailedWebLaunchException | RemoteException | RuntimeException e) { 
            DEBUG.exception(e);
            DEBUG.log("Setting Job State to FAILED.");
            myJob.setEndTimeNow();
        	updateJobState(MxJobState_t.Values.FAILED);
            throw e;
        }
        // Success ends in LAUNCHED, with the end time taken once the handler has returned.
        DEBUG.log("Setting job State to LAUNCHED.");
        myJob.setEndTimeNow();
    	updateJobState(MxJobState_t.Values.LAUNCHED);
        
        DEBUG.exit(METHOD_NAME);
    }

    public void cancel(boolean kill)
        throws MxInvalidJobIDException,
               MxFailedAuthenticationException,
               RemoteException
    {
    }

    public boolean hasPermission()
    {
        return true;
    }  // hasPermission

    private void updateJobState(MxJobState_t state)
        throws RemoteException
    {
        // The state is set before the event is built, so the listener sees the new state on the
        // job.
        myJob.setState(state);
        MxEvent event = new MxEvent(this, MxEventType_t.Values.TASK_STATUS_EVENT,myJob);
        myJobEventListener.processEvent(event);
    }
    static Class classForName (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
